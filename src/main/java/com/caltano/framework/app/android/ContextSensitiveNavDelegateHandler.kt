package com.caltano.framework.app.android

import android.content.Context
import xf.NavDelegateHandler

/**
 * An extension of [NavDelegateHandler] that provides a way to attach a context
 * to the handler.
 */
interface ContextSensitiveNavDelegateHandler : NavDelegateHandler {
    /**
     * Attaches the given [context] to this handler.
     */
    fun attachContext(context: Context)
}

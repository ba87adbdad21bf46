package com.caltano.framework

import android.content.Context

/** A NavDelegateHandler that needs a Context attached to it. */
interface ContextSensitiveNavDelegateHandler : NavDelegateHandler {
    /**
     * Gives this handler the Context it depends on.
     */
    fun attachContext(context: Context)
}

package com.caltano.framework

import android.util.Log
import java.util.ServiceLoader

/**
 * Collects the NavDelegateHandlers registered through ServiceLoader, keyed by the kinds each
 * of them handles. Only one handler may be registered per kind.
 */
object NavDelegate : NavDelegateHandler {

    val unknownKind = -1
    val invalidKind = -2

    private val handlers: Map<Int, NavDelegateHandler>

    init {
        val found = mutableMapOf<Int, NavDelegateHandler>()
        // A second handler claiming an already registered kind throws, which makes the first
        // access to NavDelegate fail.
        ServiceLoader.load(NavDelegateHandler::class.java).forEach { handler ->
            handler.getKinds().forEach { kind ->
                if (found[kind] != null) {
                    throw IllegalStateException("Already have nav delegate handler for kind: $kind")
                }
                found[kind] = handler
            }
        }
        Log.i("NavDelegate", "found handlers for kinds: ${found.keys}")
        // Read-only copy, so the map cannot change after init.
        handlers = found.toMap()
    }

    override fun getKinds() = handlers.keys

    /**
     * Matches implementers and subclasses too. A handler registered for several kinds appears once
     * per kind.
     */
    fun <T : NavDelegateHandler> getHandlersOfType(cls: Class<T>): List<T> {
        return handlers.values.filter { delegate ->
            cls.isAssignableFrom(delegate.javaClass)
        }.map { delegate ->
            @Suppress("UNCHECKED_CAST") // guaranteed to work by filter
            delegate as T
        }
    }
}

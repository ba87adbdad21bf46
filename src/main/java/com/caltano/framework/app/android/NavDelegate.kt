/*
 * Builds a map from each navigation kind to the handler that declares it, when the object is first
 * used, by walking every NavDelegateHandler implementation that ServiceLoader finds. navKinds
 * exposes the map's keys. findHandlersOfType filters the handlers in that map by class.
 */
package com.caltano.framework.app.android

import android.util.Log
import java.util.ServiceLoader
import xf.NavDelegateHandler

object NavDelegate : NavDelegateHandler {

    private val handlersByKind : Map<Int, NavDelegateHandler> = run {
        val map = mutableMapOf<Int, NavDelegateHandler>()
        for (handler in ServiceLoader.load(NavDelegateHandler::class.java)) {
            for (kind in handler.navKinds) {
                // A kind that is already in the map means two handlers claim it, so loading stops
                // with IllegalStateException instead of letting one handler replace the other.
                if (map.get(kind) == null) {
                    map.put(kind, handler)
                } else {
                    throw IllegalStateException("Already have nav delegate handler for kind: $kind")
                }
            }
        }
        Log.i("NavDelegate", "found handlers for kinds: ${map.keys}")
        map.toMap()
    }

    override val navKinds: Set<Int>
        get() = handlersByKind.keys

    /**
     * isAssignableFrom keeps any handler whose class is clazz or a subtype of it, so asking for an
     * interface returns all handlers that implement it, in the order they were loaded.
     */
    fun <T : NavDelegateHandler> findHandlersOfType(clazz: Class<T>): List<T> {
        // A handler registered for several kinds appears once per kind in the values
        @Suppress("UNCHECKED_CAST")
        val ret = handlersByKind.values.filter { clazz.isAssignableFrom(it.javaClass) }.distinct().map { it as T }
        return ret
    }
}

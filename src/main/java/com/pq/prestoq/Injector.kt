/*
 * Holds one screen type's fill lambda, and inject applies it to the given screen.
 */
package com.pq.prestoq

/** Fills the injected fields of one screen class; screens that use Koin have nothing to fill. */
class Injector<T : Any>(private val fill: (T) -> Unit = {}) {
    fun inject(target: T) = fill(target)
}

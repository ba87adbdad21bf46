/*
 * Declares the set of navigation kind numbers that a handler answers for.
 */
package xf

/**
 * A handler of navigation kinds. NavDelegate loads every handler listed in
 * `META-INF/services/xf.NavDelegateHandler` and maps each of its kinds to it.
 */
interface NavDelegateHandler {
    val navKinds: Set<Int>
}

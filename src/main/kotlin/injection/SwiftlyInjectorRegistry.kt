/*
 * Maps classes to injector functions, erasing the function's type on register and casting it back
 * on lookup. Lookup is by exact class, so a subclass finds nothing registered for its parent.
 * Registering the same class again replaces its function.
 */
package injection

import kotlin.reflect.KClass

/** Ties each screen (or worker) class to the function that fills its injected fields. */
class SwiftlyInjectorRegistry {
    private val injectors = mutableMapOf<KClass<*>, (Any) -> Unit>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> register(cls: KClass<T>, inject: (T) -> Unit) {
        injectors[cls] = inject as (Any) -> Unit
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> injectorFor(cls: KClass<T>): ((T) -> Unit)? = injectors[cls] as ((T) -> Unit)?
}

/*
 * Lets code reach the injector registry through an application that implements this interface.
 */
package injection

/** An application that hands out its injector registry. */
interface SwiftlyInjectorRegistryHolder {
    val injectorRegistry: SwiftlyInjectorRegistry
}

/*
 * Gives an offer badge its priority and type; typeName is empty unless an implementation overrides
 * it.
 */
package offers

/** A decoration (badge) of an offer, such as "Expiring" or "Featured". */
interface Decorator {
    val priority: Int
    val type: String
    val typeName: String
        get() = ""
}

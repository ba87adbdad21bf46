/*
 * Common shape of an offer's terms. Every kind must give offerValue. Type name, days and buy
 * quantity fall back to empty or null when an implementation leaves them out.
 */
package offers

/**
 * The terms of an offer; the GraphQL `__typename` picks the kind. The network classes carry the
 * type name and the days as names, the cached ones the days as numbers; each keeps the default of
 * what it lacks.
 */
interface OfferParameters {
    val typeName: String
        get() = ""
    val availableDays: List<String>
        get() = emptyList()
    val availableDayInts: List<Int>
        get() = emptyList()
    val offerValue: Int
    val buyQuantity: Int?
        get() = null
}

package stores

/** A store the shopper can pick: its id and, when known, its (latitude, longitude). */
data class Store(val id: String, val coordinates: Pair<Double, Double>?)

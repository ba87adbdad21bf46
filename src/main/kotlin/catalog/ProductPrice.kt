package catalog

/** A product's price as its tile shows it: the amount ([value], null when the server gave none), its [unit] and its [labels]. */
data class ProductPrice(val value: String?, val unit: String, val labels: List<String>)

package uf

/** What a preview row derives once from its data: the ads of its placements, in order. */
data class ComputedValue(val ads: List<Ad>)

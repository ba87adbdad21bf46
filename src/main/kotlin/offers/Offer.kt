package offers

/** The offer that product screens report: the app's offer. */
typealias Offer = lh.Offer

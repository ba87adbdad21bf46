package app.tracking.analytics.events

/** The offer events of analytics (see app.shared.analytics). */
object OfferEvents

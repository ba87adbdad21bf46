package tracking

/** The tracker of the screens shown (their page views); see `analytics.logScreenView`. */
object ScreenTracker

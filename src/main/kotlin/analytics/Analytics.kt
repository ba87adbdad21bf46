package analytics

/** The app's analytics sink; no analytics service is wired in, so events go to the log (see `tracking`). */
object Analytics

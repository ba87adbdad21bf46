/*
 * Records the wall-clock creation time of a user action's source.
 */
package analytics

/** Where and when a user's action came from, sent with the view model's toggles. */
class EventSource private constructor(val createdAtMillis: Long) {
    companion object {
        fun create() = EventSource(System.currentTimeMillis())
    }
}

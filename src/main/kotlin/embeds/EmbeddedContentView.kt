/*
 * A frame layout that forwards events through one optional callback that the screen sets.
 */
package embeds

import android.content.Context
import android.widget.FrameLayout

/**
 * Content embedded in a product screen (the shopper's list buttons). It reports what changes as
 * [Event]s: the list entries it shows and the quantities on its buttons.
 */
class EmbeddedContentView(context: Context) : FrameLayout(context) {

    /** [listEntries] is set when [hasListEntries]; [buttonQuantities] when [hasButtonQuantities]. */
    class Event(
        val hasListEntries: Boolean,
        val listEntries: List<String>?,
        val hasButtonQuantities: Boolean,
        val buttonQuantities: ButtonQuantities?,
    )

    /** Quantity per button text. */
    class ButtonQuantities(val items: Map<String, Int>)

    /**
     * There is only one listener; assigning a new one replaces the previous one.
     */
    var onEvent: ((Event) -> Unit)? = null

    /** Reports [event] to the screen. */
    fun publish(event: Event) {
        // When no callback is set the event is dropped, with no queue or replay.
        onEvent?.invoke(event)
    }
}

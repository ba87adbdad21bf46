/*
 * The private constructor means styles come only from the companion; error is the only one.
 */
package app.shared.offers.android.navigation

/** How a message screen shows its text. */
class MessageStyle private constructor(val name: String) {
    companion object {
        fun error() = MessageStyle("error")
    }
}

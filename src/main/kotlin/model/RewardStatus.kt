/*
 * Lists a reward's availability, with AVAILABLE as its default and its name as its string form.
 */
package model

/** Whether a reward can be had. */
enum class RewardStatus {
    AVAILABLE, UNAVAILABLE;

    companion object {
        fun defaultStatus(): RewardStatus = AVAILABLE
    }
}

/** The reply's form of this status (its name). */
fun RewardStatus.asString(): String = name

package animation

import androidx.recyclerview.widget.DefaultItemAnimator

/** The list animator of the wallet: rows fade in and out (DefaultItemAnimator's fades), with durations set by the screen. */
class FadeItemAnimator : DefaultItemAnimator()

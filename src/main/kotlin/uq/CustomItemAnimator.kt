package uq

import androidx.recyclerview.widget.DefaultItemAnimator

/** The Account tab's row animator: the default animations, with durations its screen sets. */
class CustomItemAnimator : DefaultItemAnimator()

/*
 * connect calls only record constraints; they take effect when the set is applied to the
 * ConstraintLayout.
 */
package constraints

import androidx.constraintlayout.widget.ConstraintSet

fun ConstraintSet.constrainToParentTop(viewId: Int) =
    connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

/**
 * Pinning both start and end centers the view horizontally at the default bias.
 */
fun ConstraintSet.constrainToParentSides(viewId: Int) {
    connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
    connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
}

fun ConstraintSet.placeBelow(viewId: Int, anchorId: Int) =
    connect(viewId, ConstraintSet.TOP, anchorId, ConstraintSet.BOTTOM)

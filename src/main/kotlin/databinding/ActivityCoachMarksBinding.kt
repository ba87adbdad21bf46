/*
 * Keeps the coach-marks screen's root with its video and skip views, looked up once by id; every
 * companion route ends in bind, which fails fast with IllegalArgumentException when an id is
 * absent from the tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.VideoView
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/activity_coach_marks.xml, written like a generated one. */
class ActivityCoachMarksBinding private constructor(
    val root: View,
    val coachMarksVideo: VideoView,
    val coachMarksSkip: Button
) {
    companion object {
        /**
         * No parent is given, so the root's own layout_ size attributes are not turned into layout
         * params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCoachMarksBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCoachMarksBinding {
            val root = inflater.inflate(R.layout.activity_coach_marks, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityCoachMarksBinding = ActivityCoachMarksBinding(
            view,
            ViewCompat.requireViewById(view, R.id.coachMarksVideo),
            ViewCompat.requireViewById(view, R.id.coachMarksSkip)
        )
    }
}

/*
 * Inflates the scanner layout and holds its root frame and the frame the scanner view is placed
 * in.
 */
package scannerui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `scanner`, found by id. */
class ScannerBinding private constructor(
    val root: android.widget.FrameLayout,
    val scannerContainer: android.widget.FrameLayout,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ScannerBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScannerBinding {
            // Inflating without attaching lets the parent only supply layout params. Attaching,
            // when asked for, is a separate addView, and binding then starts from the inflated
            // view.
            val view = inflater.inflate(R.layout.scanner, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ScannerBinding = ScannerBinding(
            view as android.widget.FrameLayout,
            view.requireViewById(R.id.scannerContainer),
        )
    }
}

/*
 * Small helpers for sign-up forms: hiding and showing the keyboard, reading a field's error to
 * screen readers, and turning annotated string resources into tappable text.
 */
package ui

import android.app.Activity
import android.content.Context
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.core.ui.extensions.hideKeyboard
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout

object KeyboardUtils {
    /** Hides the soft keyboard of [activity]'s focused window. */
    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
}

/** Reads a field's error along with its text, so screen readers announce it. */
class TextInputAccessibilityDelegate(private val layout: TextInputLayout) : TextInputLayout.AccessibilityDelegate(layout) {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Only an enabled, non-empty error changes the description: text abc with error Too short
        // reads "abc, Too short", and an empty field reads just "Too short".
        layout.error?.takeIf { layout.isErrorEnabled && it.isNotEmpty() }?.let { error ->
            info.contentDescription = listOfNotNull(layout.editText?.text?.takeIf { it.isNotEmpty() }, error).joinToString(", ")
        }
    }
}

/** Gives the field focus and the keyboard, cursor at the end. */
fun EditText.requestInputFocus() {
    requestFocus()
    // Null text puts the cursor at 0.
    setSelection(text?.length ?: 0)
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, 0)
}

/**
 * Shows [text] with each `<annotation style="clickable">` part as a link; a tap calls [onClick]
 * with this view, the part's index (in order) and its annotation.
 */
fun TextView.onClickableSpans(@StringRes text: Int, onClick: (View, Int, Any?) -> Unit) {
    // getText keeps the resource's annotation spans, which the copy below carries over and adds
    // links to.
    val source = context.getText(text)
    val spannable = SpannableString(source)
    (source as? Spanned)?.getSpans(0, source.length, Annotation::class.java).orEmpty()
        .filter { it.key == "style" && it.value == "clickable" }
        .sortedBy { source.let { s -> (s as Spanned).getSpanStart(it) } }
        .forEachIndexed { index, annotation ->
            val spanned = source as Spanned
            // Spans are sorted by start, so index 0 is the first clickable part in reading order;
            // other annotations, and a resource without spans, give no links.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(widget, index, annotation)
            }, spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    setText(spannable)
    // Without LinkMovementMethod the ClickableSpans would draw, but taps would not reach them.
    movementMethod = LinkMovementMethod.getInstance()
}

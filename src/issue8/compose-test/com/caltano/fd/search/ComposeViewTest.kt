package com.caltano.fd.search

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Text
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Compose 1.0.0 composes, measures and lays out under Robolectric: the ground the search screens stand on. */
@RunWith(RobolectricTestRunner::class)
class ComposeViewTest {

    @Test
    fun composeViewShowsItsText() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ComposeView(activity).apply { setContent { Text("Coupons for milk") } }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        val root = view.getChildAt(0) as RootForTest
        val text = root.semanticsOwner.getAllSemanticsNodes(false)
            .single { it.config.getOrNull(SemanticsProperties.Text) != null }
        assertEquals("Coupons for milk", text.config[SemanticsProperties.Text].joinToString { it.text })
        assertTrue(text.size.width > 0 && text.size.height > 0)
    }
}

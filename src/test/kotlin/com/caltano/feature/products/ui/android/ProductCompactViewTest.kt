/*
 * Builds a product tile in a Robolectric activity from an attribute set and checks that the title
 * text and colour come from those attributes. It then writes a small PNG to a temporary file and
 * waits until the tile's image-load listener reports that file's URI. The listener is set before
 * loadImage is called, so no report can be missed.
 */
package com.caltano.feature.products.ui.android

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import com.caltano.fd.StartPath
import com.familydollar.R
import images.ImageLink
import images.ProductImage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductCompactViewTest {
    /** The tile keeps an opaque title colour (a negative Int) from its attributes, and reports a loaded image. */
    @Test
    fun theTileAppliesAnOpaqueTitleColorAndReportsALoadedImage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.titleColor, "#FFC62828").addAttribute(R.attr.title, "Sale").build()
        val view = ProductCompactView(activity, attrs).also(activity::setContentView)
        val title = view.getBinding().container.requireViewById<TextView>(R.id.title)
        assertEquals("Sale", title.text.toString())
        // 0xFFC62828 is a Long literal. toInt() keeps its low 32 bits, which gives the negative
        // Int that currentTextColor returns for this opaque ARGB colour.
        assertEquals(0xFFC62828.toInt(), title.currentTextColor)

        val file = File.createTempFile("product", ".png").apply { deleteOnExit() }
        // A 4 by 4 ARGB bitmap compressed as PNG gives the loader a real, decodable image. PNG is
        // lossless, so the quality of 100 is ignored.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val url = Uri.fromFile(file).toString()
        val loaded = mutableListOf<String>()
        view.onImageLoadListener = object : ProductCompactView.OnImageLoadListener {
            override fun onImageLoaded(url: String) {
                loaded += url
            }
        }
        // Only the link's URL is asserted on. The empty strings, true and nulls just fill the
        // other constructor arguments of ProductImage.Impl and ImageLink.Impl.
        view.loadImage(listOf(ProductImage.Impl("", "", true, listOf(ImageLink.Impl("", "", url)), null, null)))
        // This passes only once the listener has been called exactly once, with this file's URI.
        assertTrue(StartPath.idleUntil { loaded == listOf(url) })
    }
}

package com.caltano.fd.flipp

import androidx.viewpager2.widget.ViewPager2

/** The viewer's page transformer (the app's fading one) on every SDK level the app runs on. */
fun createPageTransformer(@Suppress("UNUSED_PARAMETER") sdkInt: Int): ViewPager2.PageTransformer =
    transformers.createPageTransformer()

package transformers

import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** Fades a page out as it slides away from the centre. */
fun createPageTransformer(): ViewPager2.PageTransformer = ViewPager2.PageTransformer { page, position ->
    page.alpha = 1f - abs(position).coerceAtMost(1f)
}

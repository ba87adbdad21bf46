package com.caltano.framework.ui.android

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ui.ContextColors

/**
 * Custom TabLayout that displays dots to indicate current carousel slide.
 *
 * Items count can be detected automatically by the pager adapter's getItemCount() function, or
 * provided when setupWithPager() function is called.
 */
public class CarouselTabIndicator @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : TabLayout(context, attrs, defStyleAttr) {

  private var pager: ViewPager2? = null
  private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null
  private var itemsCountProvider: (() -> Int)? = null

  init {
    setBackgroundColor(ContextColors.getColor(context, R.color.carousel_tab_indicator_background))
    setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO)
    setClickable(false)
    setFocusable(false)
    setTabIndicatorFullWidth(true)
    setSelectedTabIndicator(null)
    setTabGravity(GRAVITY_CENTER)
  }

  /**
   * Rebuilds one dot per item on every setup, because the count can change between calls.
   */
  private fun updateTabs() {
    removeAllTabs()
    repeat(itemsCount) {
      val tab = newTab()
      tab.view.setBackgroundResource(R.drawable.carousel_tab_indicator_dot)
      // The dots are decorative, so they take no focus or clicks.
      tab.setCustomView(null)
      // Disable fake tabs from focus & clicks
      tab.view.setFocusable(false)
      tab.view.setClickable(false)
      addTab(tab)
    }
  }

  public fun setupWithPager(pager: ViewPager2, itemsCountProvider: (() -> Int)?) {
    this.itemsCountProvider = itemsCountProvider
    // Re-calling with the same pager only refreshes the provider and the dots, so the page
    // callback is never registered twice.
    if (this.pager != pager) {
      // If there was old pager connected, remove older listener from it
      val oldListener = pageChangeListener
      val oldPager = this.pager
      if (oldListener != null && oldPager != null) {
        oldPager.unregisterOnPageChangeCallback(oldListener)
      }
      this.pager = pager
      // Select the matching tab as the page changes
      val listener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          // Wraps the pager position onto a dot. For example, position 7 with 5 items selects tab
          // 2.
          val count = itemsCount
          if (count == 0) return
          val pos = position % count
          selectTab(getTabAt(pos))
        }
      }
      pager.registerOnPageChangeCallback(listener)
      pageChangeListener = listener
    }
    updateTabs()
  }

  /**
   * The explicit provider wins over the adapter's count. When neither exists the count is 0.
   */
  private val itemsCount: Int
    get() = itemsCountProvider?.invoke() ?: pager?.adapter?.itemCount ?: 0
}

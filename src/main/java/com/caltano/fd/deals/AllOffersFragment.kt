/*
 * Shows deal categories in a RecyclerView inside a pull-to-refresh layout, driven by events from
 * an injected presenter. The presenter is injected in onAttach, the view binding lives from
 * onCreateView to onDestroyView, and handleEvent applies each flag of an incoming event, in a
 * fixed order, to the refresh indicator, the adapter or navigation. The adapter shows a title row
 * at position 0 followed by one row per category, or a single no-internet row while offline.
 * Swipe-to-refresh and taps on a category row call back into the presenter.
 */
package com.caltano.fd.deals

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import com.pq.prestoq.databinding.FragmentAllOffersBinding
import com.pq.prestoq.databinding.ItemFdCategoryBinding
import com.pq.prestoq.databinding.ItemFdCategoryNoInternetBinding
import com.pq.prestoq.databinding.ItemFdCategoryTitleBinding
import com.caltano.fd.views.BaseMvpFragment
import com.caltano.framework.SwiftlyApp
import com.caltano.framework.data.model.Category
import com.caltano.framework.view.addItemDecoration
import com.caltano.framework.view.decoration.DividerDecoration
import extensions.getColorCompat as color
import helpers.ui.android.context.swiftlyId
import helpers.ui.loadUrl
import javax.inject.Inject

class AllOffersFragment : BaseMvpFragment<AllOffersContract.AllOffersEvent, AllOffersContract.AllOffersPresenter>() {

  /**
   * Filled by the injector looked up in onAttach; the refresh and click handlers and
   * providePresenter all read it, so they depend on that injection having run.
   */
  @Inject lateinit var presenter: AllOffersContract.AllOffersPresenter

  /**
   * Created with the fragment rather than the view, so the category list survives onDestroyView
   * and is reattached to the new RecyclerView in onCreateView.
   */
  private val adapter = CategoryAdapter()

  private var binding: FragmentAllOffersBinding? = null
  /**
   * handleEvent and focusChildAt go through this, so events delivered while no view exists throw
   * here.
   */
  fun getBinding() = binding
      ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")

  override fun onAttach(context: Context) {
    // The safe call means nothing is injected when the registry has no injector for this class.
    super.onAttach(context)

    (context.applicationContext as SwiftlyApp).injectorRegistry().injectorFor(AllOffersFragment::class)
        ?.invoke(this)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    val b = FragmentAllOffersBinding.inflate(LayoutInflater.from(context), container, false)
    with(b.allOffersRecyclerView) {
      adapter = this@AllOffersFragment.adapter
      // Dividers are keyed by view type, so only category rows get one; the title and no-internet
      // rows do not.
      addItemDecoration(decorations = SparseArray<DividerDecoration>().apply {
        put(VIEW_TYPE_CATEGORY, DividerDecoration(context.color(R.color.fd_divider_color)))
      })
    }
    with(b.root) {
      // Read once per view creation, so every refresh sends the site id captured here.
      val siteId = context.swiftlyId()
      isEnabled = true
      setOnRefreshListener {
        presenter.refreshOffers(siteId)
      }
    }
    // Must be assigned before getBinding is called on the next line, or it would throw.
    binding = b
    return getBinding().root
  }

  override fun onDestroyView() {
    // Dropping the binding stops the fragment holding destroyed views; later getBinding calls
    // throw until the next onCreateView.
    binding = null
    super.onDestroyView()
  }

  override fun providePresenter(): AllOffersContract.AllOffersPresenter = presenter

  override fun loadContent() {
    presenter.loadOffers(requireContext().swiftlyId())
  }

  override fun handleEvent(event: AllOffersContract.AllOffersEvent) {
    // checkNotNull throws if the event reports a refreshing value but carries null.
    if (event.hasRefreshing()) getBinding().allOffersSwipeRefreshLayout.isRefreshingTracked = checkNotNull(event.refreshing())
    if (event.stopRefreshing()) getBinding().allOffersSwipeRefreshLayout.isRefreshing = false
    // Going offline collapses the list to the no-internet row and moves focus to it once layout
    // finishes.
    if (event.isOffline()) {
      adapter.setOnline(false)
      focusChildAt()
    }
    if (event.isOnline()) adapter.setOnline(true)
    if (event.clearCategories()) adapter.clearCategories()
    if (event.focusFirst()) focusChildAt()
    if (event.hasCategory()) {
      adapter.addCategory(checkNotNull(event.category()))
    }
    if (event.hasDealId()) {
      navigate(DealNavigator.openDeal(checkNotNull(event.dealId())))
    }
  }

  /**
   * Waits for the next layout pass, since the child views may not exist yet, then focuses the
   * child at index and announces it to accessibility services; if no child is there, nothing
   * happens.
   */
  private fun focusChildAt(index: Int = 0) {
    getBinding().allOffersRecyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
          view: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int) {
        // Removed first, so the listener acts on one layout change only.
        view.removeOnLayoutChangeListener(this)
        (view as RecyclerView).getChildAt(index)?.run {
          requestFocus()
          sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
      }
    })
  }

  private inner class CategoryViewHolder(
      private val binding: ItemFdCategoryBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(category: Category) {
      binding.categoryIcon.run {
        loadUrl(category, true)
        contentDescription = category.iconDescription
      }
      binding.categoryTitle.setText(category.title)
      binding.root.setOnClickListener {
        // The site id comes from a string resource here, not from the swiftlyId used for loading
        // and refreshing.
        presenter.openCategory(binding.root.context.getString(R.string.swiftly_ads_site_id), category.id)
      }
    }
  }

  private inner class TitleViewHolder(binding: ItemFdCategoryTitleBinding) : RecyclerView.ViewHolder(binding.root)

  private inner class NoInternetViewHolder(binding: ItemFdCategoryNoInternetBinding) : RecyclerView.ViewHolder(binding.root)

  inner class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var offline = false
    private val categories = ArrayList<Category>()

    fun addCategory(category: Category) {
      categories.add(category)
      // Position is offset by the title row: the first category added makes size 1 and is notified
      // at position 1.
      notifyItemInserted(categories.size)
    }

    fun clearCategories() {
      categories.clear()
      notifyDataSetChanged()
    }

    fun setOnline(online: Boolean) {
      // Ignores calls that repeat the current state: with offline false, setOnline(true) returns
      // here.
      if (online == offline.not()) return
      offline = online.not()
      // Swap the first row between the title and the no-internet view; the category rows show only online
      notifyItemRemoved(0)
      notifyItemInserted(0)
      // Going offline with 3 categories removes positions 1 to 3, so the count drops from 4 to 1.
      if (offline) notifyItemRangeRemoved(1, categories.size) else notifyItemRangeInserted(1, categories.size)
    }

    override fun getItemCount(): Int {
      return when (offline) {
        true -> 1
        false -> 1 + categories.size
      }
    }

    override fun getItemViewType(position: Int): Int {
      return when {
        offline -> VIEW_TYPE_NO_INTERNET
        position != 0 -> VIEW_TYPE_CATEGORY
        else -> VIEW_TYPE_TITLE
      }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      // Position 0 is the title or no-internet row, which has nothing to bind; any other position
      // maps to categories[position - 1].
      if (position == 0) return

      (holder as CategoryViewHolder).bind(categories[position - 1])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return when (viewType) {
        VIEW_TYPE_TITLE -> TitleViewHolder(
            ItemFdCategoryTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        VIEW_TYPE_CATEGORY -> CategoryViewHolder(
            ItemFdCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        VIEW_TYPE_NO_INTERNET -> NoInternetViewHolder(
            ItemFdCategoryNoInternetBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
        else -> throw IllegalStateException("unknown view type $viewType")
      }
    }
  }

  companion object {
    /**
     * The three values differ, so the adapter and the divider map can tell the row kinds apart.
     */
    private const val VIEW_TYPE_TITLE = 80245
    private const val VIEW_TYPE_CATEGORY = 80246
    private const val VIEW_TYPE_NO_INTERNET = 80247
  }
}

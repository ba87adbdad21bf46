/*
 * An onboarding pager that shows the three fixed pages from the companion list, with tabs as
 * position indicators. Presenter events are observed on the main thread from onStart until onStop
 * and drive render. The Next button reports the current page index and the page count to the
 * presenter, which can reply with a scroll event or a finished event. A finished event navigates
 * home. The binding is only valid between onCreateView and onDestroyView.
 */
package com.caltano.fd.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import com.google.android.material.tabs.TabLayoutMediator
import databinding.OnboardingBinding
import databinding.OnboardingPageBinding
import extensions.getDrawableCompat
import extensions.onClick
import fragments.BaseFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import launch.OnboardingContract
import launch.OnboardingDirections
import org.koin.android.ext.android.inject
import rxutils.addTo
import transformers.createPageTransformer

class OnboardingFragment : BaseFragment() {

    private companion object {
        /**
         * The adapter reads this list through getOnboardingPages, so it alone sets the page count
         * and order.
         */
        @Deprecated(message = "Onboarding pages are hardcoded")
        private val ONBOARDING_PAGES = listOf(
            OnboardingData(R.drawable.fd_onboarding_image_one, R.string.onboarding_one_title, R.string.onboarding_one_subtitle),
            OnboardingData(R.drawable.fd_onboarding_image_two, R.string.onboarding_two_title, R.string.onboarding_two_subtitle),
            OnboardingData(R.drawable.fd_onboarding_image_three, R.string.onboarding_three_title, R.string.onboarding_three_subtitle)
        )

        fun getOnboardingPages() = ONBOARDING_PAGES
    }

    private lateinit var _screenName: String
    private var _binding: OnboardingBinding? = null

    val presenter: OnboardingContract.Presenter by inject()

    private val disposables = CompositeDisposable()
    private val adapter = OnboardingPagerAdapter()

    /**
     * Access outside the view lifecycle throws IllegalStateException with this message.
     */
    val binding: OnboardingBinding
        get() = checkNotNull(_binding) { "Must access between onCreateView and onDestroyView" }

    override fun onStart() {
        super.onStart()
        // The subscription is set up before presenter.start() so render is already listening for
        // anything start emits.
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        presenter.start()
    }

    override fun onStop() {
        presenter.stop()
        // clear() rather than dispose() keeps the CompositeDisposable reusable for the next
        // onStart.
        disposables.clear()
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.onboarding_fragment_screen_name)
    }

    override fun getScreenName(): String = _screenName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OnboardingBinding.inflate(inflater, container, false).apply {
            pages.adapter = adapter
            pages.setPageTransformer(createPageTransformer())
            onboardingNextButton.onClick {
                // For example, on the last page this passes currentItem 2 and itemCount 3.
                presenter.onNextClicked(pages.currentItem, adapter.itemCount)
                // The focus request is posted so it runs after the click handling. It is skipped
                // when the activity is finishing or already gone.
                root.post {
                    if (activity?.isFinishing == false) {
                        pages.requestFocus()
                    }
                }
            }
            // Each tab's view is made non-focusable and non-clickable, so the tabs only mirror the
            // current page.
            TabLayoutMediator(tabs, pages) { tab, _ ->
                tab.customView = null
                tab.view.isFocusable = false
                tab.view.isClickable = false
            }.attach()
            // The announcement waits until the root has been laid out once.
            root.doOnLayout {
                it.announceForAccessibility(getString(R.string.onboarding_one_accessibility_announcement))
            }
        }
        // The view is returned through the checked getter, which cannot fail here because _binding
        // was just assigned.
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the reference lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
        super.onDestroyView()
    }

    private fun render(event: OnboardingContract.Event) {
        if (event.scrollToPage) {
            // scrollToPage requires a non-null page; checkNotNull throws otherwise. The scroll is
            // animated.
            binding.pages.setCurrentItem(checkNotNull(event.page), true)
        }
        // The two flags are checked independently, so a single event can both scroll and navigate.
        if (event.finished) {
            navigate(OnboardingDirections.toHome())
        }
    }

    private data class OnboardingData(
        @DrawableRes val image: Int,
        @StringRes val title: Int,
        @StringRes val subtitle: Int
    )

    private class OnboardingPageHolder(private val binding: OnboardingPageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: OnboardingData) {
            with(binding) {
                image.setImageDrawable(root.context.getDrawableCompat(data.image))
                title.text = root.context.getString(data.title)
                subtitle.text = root.context.getString(data.subtitle)
            }
        }
    }

    private inner class OnboardingPagerAdapter : RecyclerView.Adapter<OnboardingPageHolder>() {

        private val pages = getOnboardingPages()

        override fun getItemCount() = pages.size

        /**
         * Using the position as the id works because the page list never changes.
         */
        override fun getItemId(position: Int) = position.toLong()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            OnboardingPageHolder(OnboardingPageBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: OnboardingPageHolder, position: Int) {
            // Positions outside 0 until 3 throw IllegalArgumentException instead of indexing out
            // of bounds.
            require(position in pages.indices) { "unknown position: $position" }
            holder.bind(pages[position])
        }
    }
}

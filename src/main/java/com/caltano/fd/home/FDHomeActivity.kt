/*
 * Hosts the app's navigation and the bottom bar, and shows the sheets and dialogs that the
 * presenter asks for. onCreate injects the presenter first and then builds the nav host. A
 * navigator that needs the presenter is added before the graph is set. It also wires the
 * site-option slider and subscribes to the presenter's events on the main thread. Each event is a
 * set of optional requests that handleEvent carries out one after another. A fragment lifecycle
 * callback on the nav host's children shows or hides the bottom bar for each new screen view.
 */
package com.caltano.fd.home

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.views.BaseMvpFragment
import com.caltano.fd.views.TextSliderAdapter
import com.caltano.fd.views.TextSliderLayoutManager
import com.caltano.fd.wallet.WalletRewards
import com.caltano.framework.SwiftlyApp
import com.familydollar.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pq.prestoq.databinding.FdHomeBinding
import com.pq.prestoq.pushnotifications.PushNotificationTokenService
import com.pq.prestoq.databinding.SortLayoutBinding
import fragments.BaseFragment
import fragments.isBottomNavDestination
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import rx.addTo

/**
 * The app's host: the main navigation graph (splash first) and the bottom navigation, which shows
 * only while the current screen asks for it ([BaseFragment.hasBottomNav],
 * [BaseMvpFragment.hasBottomNav]; other screens on the bar's own destinations). Its [presenter] carries
 * what the screens ask of the host: the sort sheet, the site-option slider, the wallet-rewards
 * sheet and the clear/reset dialogs.
 */
class FDHomeActivity : AppCompatActivity() {

    /**
     * Set by the injector in onCreate; WalletRewardsNavigator needs it and it is subscribed to
     * there, so injection must come first.
     */
    lateinit var presenter: HomeContract.Presenter

    /**
     * Built in onCreate and then filled with options by handleEvent.
     */
    lateinit var categoryIndexAdapter: TextSliderAdapter<HomeContract.SiteOption>

    private lateinit var binding: FdHomeBinding
    /**
     * Holds the presenter event subscription, which is cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as SwiftlyApp).injectorRegistry().injectorFor(FDHomeActivity::class)?.invoke(this)
        binding = FdHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The messaging token reaches the backend at each start, while the app is in the foreground.
        startService(PushNotificationTokenService.createIntent(this))

        // After recreation the fragment manager has already restored the nav host, so it is
        // reused; only the first creation makes one.
        val navHost = supportFragmentManager.findFragmentById(R.id.fdHomeNavHost) as NavHostFragment?
            ?: NavHostFragment().also {
                // commitNow adds it at once, so its navController can be read on the next line;
                // being the primary navigation fragment gives it the back presses.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fdHomeNavHost, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        // The graph's <rewards> destination needs its navigator before the graph is read.
        navHost.navController.navigatorProvider.addNavigator(WalletRewardsNavigator(presenter))
        // Setting the graph opens its start destination.
        navHost.navController.setGraph(R.xml.nav_main)

        val bottomNav = binding.fdHomeBottomNav
        // A tap on the bar navigates, and the checked item follows the current destination.
        NavigationUI.setupWithNavController(bottomNav, navHost.navController)

        // false limits the callback to the nav host's direct children, that is the destination
        // screens and not fragments nested in them.
        navHost.childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    // The screen's own hasBottomNav wins; if the cast fails or gives null, the
                    // next check decides; a result that is not true hides the bar.
                    val shows = (f as? BaseFragment)?.hasBottomNav ?: (f as? BaseMvpFragment<*, *>)?.hasBottomNav ?: f.isBottomNavDestination()
                    bottomNav.visibility = if (shows == true) View.VISIBLE else View.GONE
                }
            },
            false
        )

        val slider = binding.fdHomeSiteOptions
        // Each option shows its name; a selection goes through SiteIdSelectionListener.
        categoryIndexAdapter = TextSliderAdapter(
            R.layout.item_category_index,
            CategoryIndexTextFinder,
            CategoryIndexContainerFinder,
            HomeContract.SiteOption::name,
            SiteIdSelectionListener(slider, this)
        )
        slider.adapter = categoryIndexAdapter
        // Side room so that the first and last options can slide to the middle.
        slider.addOnLayoutChangeListener { v, left, _, right, _, _, _, _, _ ->
            val side = (right - left) / 2 - resources.getDimensionPixelSize(R.dimen.item_category_index_half_width)
            // setPadding triggers a new layout, so padding is set only when it changed; otherwise
            // the listener would keep calling itself.
            if (v.paddingLeft != side) v.setPadding(side, 0, side, 0)
        }
        slider.layoutManager = TextSliderLayoutManager(this, null, 0, 0).apply {
            // The listener gets the slider's position changes and keeps a reference to this
            // activity.
            positionListener = SliderPositionListener(this@FDHomeActivity)
        }

        // Events are handled on the main thread because they touch views and show dialogs.
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleEvent)
            .addTo(disposables)
    }

    override fun onDestroy() {
        // Stops event delivery before the presenter is stopped.
        disposables.clear()
        presenter.stop()
        super.onDestroy()
    }

    /**
     * One event can carry several requests; each non-null or true field is handled, in this order.
     */
    private fun handleEvent(event: HomeContract.Event) = with(event) {
        sortSheetType?.let(::showSortSheet)
        siteOptions?.let {
            categoryIndexAdapter.setItems(it)
            // An empty option list hides the slider.
            binding.fdHomeSiteOptions.isVisible = it.isNotEmpty()
        }
        // A selection without an option id clears the slider's selection; a selection with an id
        // leaves the slider as it is.
        if (siteSelection != null && siteSelection.optionId == null) {
            categoryIndexAdapter.selectPosition(RecyclerView.NO_POSITION)
        }
        rewards?.let(::showWalletRewards)
        // The clear dialog replaces only the positive button's click; cancel keeps the builder's
        // listener.
        if (showClearDialog) {
            showConfirmDialog(R.string.home_clear_title, R.string.home_clear_action) { dialog ->
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClearAndDismissClick(dialog, this@FDHomeActivity))
            }
        }
        // The reset dialog replaces both buttons' clicks.
        if (showResetDialog) {
            showConfirmDialog(R.string.home_reset_title, R.string.home_reset_action) { dialog ->
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ResetAndDismissClick(dialog, this@FDHomeActivity))
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(DismissOnlyClick(dialog))
            }
        }
    }

    /** The sort choices; picking one applies it to the offer list of [sortType] and closes the sheet. */
    private fun showSortSheet(sortType: Int) {
        // A new sheet is built each time the event asks for one.
        val sheet = BottomSheetDialog(this)
        val sortBinding = SortLayoutBinding.inflate(layoutInflater)
        val apply = SortSelectionClick(sortBinding, this, sortType)
        // Every child of the radio group gets the same handler, which gets the clicked view.
        sortBinding.sortLayoutRadioGroup.children.forEach { choice ->
            choice.setOnClickListener {
                // Applies the choice before the sheet closes.
                apply(it)
                sheet.dismiss()
            }
        }
        sheet.setContentView(sortBinding.root)
        // Runs when the sheet has appeared.
        sheet.setOnShowListener(SortSheetShowListener(this))
        sheet.show()
    }

    /** The loyalty id and its barcode, in a sheet; the barcode bitmap is freed when it closes. */
    private fun showWalletRewards(reward: WalletRewards.Reward) {
        // One content view from the activity layout is reused for every rewards sheet.
        val content = binding.fdWalletRewards.root
        (content.parent as? ViewGroup)?.removeView(content)
        // It has just been taken out of its old parent, because a view cannot have two parents; it
        // is then made visible for the sheet.
        content.visibility = View.VISIBLE
        val sheet = BottomSheetDialog(this)
        sheet.setContentView(content)
        // Shared by the show listener and the dismiss listener, so that the dismiss listener can
        // recycle the bitmap the show listener stores.
        val bitmapRef = Ref.ObjectRef<Bitmap>()
        sheet.setOnShowListener(WalletRewardsShowListener(sheet, bitmapRef, binding, this, reward))
        sheet.setOnDismissListener(BitmapRecycleDismissListener(bitmapRef))
        sheet.show()
    }

    /**
     * The positive button has no builder listener; the buttons lambda sets the actions after the
     * dialog is shown.
     */
    private fun showConfirmDialog(@StringRes title: Int, @StringRes action: Int, buttons: (AlertDialog) -> Unit) {
        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setPositiveButton(action, null)
            .setNegativeButton(R.string.home_dialog_cancel, DismissOnClickListener)
            .setOnCancelListener(NoOpDialogAction)
            .setOnDismissListener(NoOpDialogCallback)
            .create()
        // Gets the title text, already resolved to a string.
        dialog.setOnShowListener(TitledSheetShowListener(getString(title)))
        dialog.show()
        // getButton gives buttons only once the dialog is shown, so the buttons lambda runs after
        // show.
        buttons(dialog)
    }

    /**
     * Changes the brightness of this one window only; assigning attributes back is what makes the
     * window apply the new value.
     */
    fun applyWindowBrightness(window: Window, brightness: Float) {
        window.attributes = window.attributes.apply { screenBrightness = brightness }
    }
}

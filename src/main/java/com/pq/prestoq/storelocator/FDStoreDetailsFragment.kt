/*
 * Shows store details, adding a store image above the address section that is displayed or hidden
 * per store. The store id comes lazily from the navigation arguments. In bindLayout, the image
 * layout is inflated into the scrolling container and the constraints are rewritten before the
 * base class binds. When a store loads, onStoreLoaded toggles the image and then defers to the
 * base. The error dialog is built and shown here, and the back route leads to the store directory.
 */
package com.pq.prestoq.storelocator

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import appdatabinding.StoreDetailsImageBinding
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import constraints.constrainToParentSides
import constraints.constrainToParentTop
import constraints.placeBelow
import databinding.StoreDetailsBinding
import model.Store
import navigation.StoreDetailsArgs
import navigation.StoreDetailsDirections
import storedirectory.BaseStoreDetailsFragment
import viewutil.hide
import viewutil.show

class FDStoreDetailsFragment : BaseStoreDetailsFragment() {

    /**
     * NONE skips synchronization, so the arguments are expected to be read on one thread.
     * requireArguments throws if the fragment has no arguments bundle.
     */
    private val argsLazy: Lazy<StoreDetailsArgs> = lazy(LazyThreadSafetyMode.NONE) {
        StoreDetailsArgs.fromBundle(requireArguments())
    }

    private val args: StoreDetailsArgs by argsLazy

    private val storeId: String
        get() = args.storeId

    /**
     * Stays null until bindLayout runs, so the safe calls in onStoreLoaded do nothing for a store
     * that loads earlier.
     */
    private var contentBinding: StoreDetailsImageBinding? = null

    override fun bindLayout(binding: StoreDetailsBinding) {
        val scrollingContentFrameLayout = binding.scrollingContentContainer
        val storeAddressLinearLayout = binding.storeDetailsAddressLayout
        // With attachToParent set to true, the inflated root is already added to the scrolling
        // container when the constraints below reference its id.
        contentBinding = StoreDetailsImageBinding.inflate(
            LayoutInflater.from(context),
            scrollingContentFrameLayout,
            true
        )
        // Re-anchor the address layout to the newly inflated content
        val constraints = ConstraintSet()
        constraints.clone(scrollingContentFrameLayout)
        constraints.constrainToParentTop(contentBinding!!.root.id)
        constraints.constrainToParentSides(contentBinding!!.root.id)
        // Here 3 is ConstraintSet.TOP. Clearing the old top anchor lets placeBelow set the only
        // top constraint for the address layout.
        constraints.clear(storeAddressLinearLayout.id, 3)
        constraints.placeBelow(storeAddressLinearLayout.id, contentBinding!!.root.id)
        // The constraints are applied before super.bindLayout, so the base class binds against the
        // rearranged layout.
        constraints.applyTo(scrollingContentFrameLayout)
        super.bindLayout(binding)
    }

    override val screenName: String
        get() = getString(R.string.swiftly_storedirectory_store_detail_fragment_screen_name)

    override val storeIdentifier: String
        get() = storeId

    override fun onStoreLoaded(store: Store) {
        if (store.shouldShowImage()) {
            contentBinding?.root?.let {
                it.show()
            }
        } else {
            contentBinding?.root?.let {
                it.hide()
            }
        }
        super.onStoreLoaded(store)
    }

    override fun createErrorDialog(): AlertDialog {
        val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
            .setTitle(R.string.swiftly_framework_no_internet_title)
            .setMessage(R.string.swiftly_framework_no_internet)
            .setCancelable(true)
            .setPositiveButton(R.string.swiftly_framework_button_ok) { _: DialogInterface, _: Int -> }
            .create()
        // The dialog is returned already showing, so callers should not call show again. The empty
        // OK handler relies on the default dismiss when a button is clicked.
        dialog.show()
        return dialog
    }

    override fun navigateToDirections() {
        navigate(StoreDetailsDirections.actionStoreDirectory())
    }
}

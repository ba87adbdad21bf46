package com.caltano.fd.home

import android.content.DialogInterface
import android.graphics.Bitmap
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pq.prestoq.databinding.FdHomeBinding
import com.caltano.fd.wallet.WalletRewards
import com.caltano.framework.text.TextFormatter
import kotlin.jvm.internal.Ref
import lib.extensions.graphics.createBarcodeBitmap

/**
 * This is the listener/callback that is invoked once the sheet has been shown to view.
 */
internal class WalletRewardsShowListener(
        private val bottomSheet: BottomSheetDialog,
        private val bitmapRef: Ref.ObjectRef<Bitmap>,
        private val binding: FdHomeBinding,
        private val activity: FDHomeActivity,
        private val reward: WalletRewards.Reward?
) : DialogInterface.OnShowListener {
    /**
     * After the rewards sheet has been shown, we fill in the rewards id and barcode.
     *
     * @param dialog must be BottomSheetDialog instance.
     */
    override fun onShow(dialog: DialogInterface) {
        // Each required reward field goes through checkNotNull, so a missing one throws
        // IllegalStateException when the sheet shows.
        val reward = checkNotNull(reward)

        // Apply the user's loyalty.
        val rewardsId = checkNotNull(reward.rewardsId)
        TextFormatter.checkFormat(rewardsId)
        binding.fdWalletRewards.walletRewardsId.text = TextFormatter.withSeparator(rewardsId, ' ')

        // Generate the barcode and then apply it to the view.
        val barcodeView = binding.fdWalletRewards.walletRewardsBarcode
        // The old bitmap is recycled before replacement so repeated shows don't keep stale
        // barcodes in memory.
        bitmapRef.element?.recycle()
        // The barcode is sized from the view's width and height at show time, so a zero-size view
        // gives a zero-size barcode.
        bitmapRef.element = createBarcodeBitmap(
                activity,
                checkNotNull(reward.barcodeValue),
                checkNotNull(reward.barcodeFormat).type,
                barcodeView.width,
                barcodeView.height,
                false
        )
        barcodeView.setImageBitmap(bitmapRef.element)

        // Raise the window brightness to full while the sheet is shown.
        bottomSheet.window?.let { activity.applyWindowBrightness(it, 1.0f) }
    }
}

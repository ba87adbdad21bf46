/*
 * Holds the loyalty card block's views: the image the barcode is drawn into and the card number
 * label. Both are looked up once in bind, which both inflate paths reach.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `wallet_card_barcode`, found by id. */
class WalletCardBarcodeBinding private constructor(
    val root: android.widget.LinearLayout,
    val barcode: android.widget.ImageView,
    val cardNumber: android.widget.TextView,
) {
    companion object {
        /**
         * With no parent, the layout params of the XML root are not applied.
         */
        fun inflate(inflater: LayoutInflater): WalletCardBarcodeBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WalletCardBarcodeBinding {
            // Inflated unattached; the view is added only when attachToParent is true and parent
            // is not null.
            val view = inflater.inflate(R.layout.wallet_card_barcode, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException if the root isn't a LinearLayout and IllegalArgumentException
         * if either id is missing.
         */
        fun bind(view: View): WalletCardBarcodeBinding = WalletCardBarcodeBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<android.widget.ImageView>(R.id.barcode),
            view.requireViewById<android.widget.TextView>(R.id.cardNumber),
        )
    }
}

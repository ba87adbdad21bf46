/*
 * Turns catalog items into views. ProductRenderer handles product and offer items and
 * OfferRenderer the offers header, and each returns null for items it does not draw.
 * ProductRenderer hands the product view to productListener once its children are in place, and
 * forwards offer taps with the row position.
 */
package productscreens

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import catalog.CatalogItem
import catalog.toProductPrice
import com.familydollar.R
import di.Renderer
import listeners.OfferListener
import listeners.ProductListener
import pricing.PriceScenarioRenderer

/**
 * Draws a product page's product (brand, name, its price scenario, the place for its decorator,
 * "view all products") and its offers (brand and value; a tap goes to [offerListener]).
 */
class ProductRenderer(
    private val context: Context,
    private val productListener: ProductListener,
    private val offerListener: OfferListener,
) : Renderer {
    override fun render(parent: ViewGroup, item: CatalogItem, position: Int): View? = when (item) {
        is CatalogItem.ProductItem -> LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val product = item.product
            addView(TextView(context).apply { text = product.brand })
            addView(TextView(context).apply { text = product.name })
            val price = product.price?.toProductPrice()
            // With no price, the scenario gets a null value and an empty unit and labels. It is
            // highlighted only when a promotion rule exists, and a null view from the scenario
            // renderer adds nothing.
            PriceScenarioRenderer(context).render(
                price = price?.value,
                unit = price?.unit.orEmpty(),
                labels = price?.labels.orEmpty(),
                highlighted = product.price?.promotionOrNull != null,
            )?.let(::addView)
            // An empty container with a fixed id where the decorator can be placed later.
            addView(FrameLayout(context).apply { id = R.id.swiftly_products_secondaryProductDecoratorContainer })
            addView(Button(context).apply {
                id = R.id.productDetailsViewAll
                setText(R.string.product_details_view_all)
                setOnClickListener(productListener::onViewAllClicked)
            })
            // Called last, so the listener sees every child, including the decorator container.
            productListener.onProductViewBound(this, product)
        }
        is CatalogItem.OfferItem -> TextView(context).apply {
            text = context.getString(R.string.search_offer_row, item.offer.brand, item.offer.valueText)
            setOnClickListener { offerListener.onOfferClicked(position, item.offer.id, item.offer) }
        }
        else -> null
    }
}

/** Draws the heading of a product's offers: how many there are, or that there are none. */
class OfferRenderer(private val context: Context) : Renderer {
    override fun render(parent: ViewGroup, item: CatalogItem, position: Int): View? =
        (item as? CatalogItem.OffersHeader)?.let {
            TextView(context).apply {
                // A count of 0 picks the none text. Any other count selects the plural form for
                // that count and formats it in; for example, 2 selects the form for 2 and shows 2.
                text = if (it.count == 0) context.getString(R.string.product_details_offers_none)
                else context.resources.getQuantityString(R.plurals.product_details_offers_count, it.count, it.count)
            }
        }
}

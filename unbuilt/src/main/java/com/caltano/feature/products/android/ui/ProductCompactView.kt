/*
 * A MotionLayout card that shows one product's brand, name, image, a tinted decorator label and a
 * details area inside its container. When the card is inflated from XML, the init block reads
 * styled attributes, shows a caption image through loadImage, builds a details view from the
 * title, price and disclaimer texts, and styles the decorator from the attribute value. At runtime
 * bind replaces that content: it picks the decorator from the product's tags, copies brand and
 * name, loads the first image, and swaps the container's children for the view a
 * PriceScenarioRenderer returns. Image results go to onImageLoadListener and clicks go to
 * interactionListener.
 */
package com.caltano.feature.products.android.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import coil.clear
import databinding.ProductCompactBinding
import databinding.ProductDetailsBinding
import imageloading.ImageLoader
import media.ImageSelector
import media.ImageTag
import media.ImageVariant
import media.ProductImage
import model.Product
import pricing.PriceScenarioRenderer
import productsui.DecoratorColors
import productsui.DecoratorStrings
import productsui.DetailsStates
import productsui.Drawables
import productsui.ProductCompactStyleable
import util.Localization
import util.debounced

class ProductCompactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MotionLayout(context, attrs, defStyleAttr) {

    fun interface OnImageLoadListener {
        fun onImageLoaded(productId: String)
    }

    fun interface InteractionListener {
        fun onProductClick(productId: String, product: Product)
    }

    /**
     * Inflated in init and attached to this view, so every property accessor and bind works
     * through it.
     */
    val binding: ProductCompactBinding
    var product: Product? = null
        private set
    private var loading: Boolean = false

    var decoratorType: Int = 0
    /**
     * This property has no field of its own and reads and writes the brand TextView directly, so
     * it returns whatever text the view shows, or an empty string when that text is null.
     */
    var brand: String
        get() {
            return binding.brand.text?.toString().orEmpty()
        }
        set(value) {
            binding.brand.text = value
        }
    /**
     * Same pattern as brand, reading and writing the name TextView.
     */
    var name: String
        get() {
            return binding.name.text?.toString().orEmpty()
        }
        set(value) {
            binding.name.text = value
        }
    var onImageLoadListener: OnImageLoadListener? = null
    var interactionListener: InteractionListener? = null

    init {
        // attachToRoot is true, so the card's layout becomes this MotionLayout's children before
        // any attribute is applied.
        binding = ProductCompactBinding.inflate(LayoutInflater.from(context), this, true)
        // attrs is null when the card is built in code, as the collection's createViewHolder does.
        val typedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                ProductCompactStyleable.ProductCompactView,
                0,
                0
            )
        // try/finally ensures the TypedArray is recycled even if a lookup or view creation throws.
        try {
            brand = typedArray.getString(ProductCompactStyleable.brand) ?: ""
            name = typedArray.getString(ProductCompactStyleable.name) ?: ""
            // This local shadows the decoratorType property, so the attribute only styles the
            // decorator below and the property stays 0.
            val decoratorType = typedArray.getInt(ProductCompactStyleable.decorator, 0)
            // getText returns a CharSequence, and the safe cast keeps it only when it is a plain
            // String, so styled text gives an empty caption.
            val caption = (typedArray.getText(ProductCompactStyleable.caption) as? String).orEmpty()
            // Wraps the caption in a single text-variant image so it takes the same selection path
            // as product images. loadImage stops without a request when the selected variant gives
            // a null or empty URL.
            loadImage(
                listOf(
                    ProductImage.Default(
                        productId = "",
                        alt = "Caption",
                        variants = listOf<ImageVariant>(ImageVariant.Text("", "", caption)),
                        tag = ImageTag.Default("", 1000, "type", 1000)
                    )
                )
            )

            // getColor needs a fallback, so white is read and then dropped by takeIf unless the
            // attribute is set. A null result means the layout keeps its own text color.
            val decoratorColorOverride = typedArray.getColor(
                ProductCompactStyleable.decoratorColor,
                Color.WHITE
            ).takeIf { typedArray.hasValue(ProductCompactStyleable.decoratorColor) }
            val details =
                binding.container
            val imageResource =
                typedArray.getResourceId(ProductCompactStyleable.imageResource, 0)
            // getString is tried first, and the getText fallback again accepts only a plain
            // String. An empty title is one of the conditions for the compact details state.
            val title = typedArray.getString(ProductCompactStyleable.title)
                ?: (typedArray.getText(ProductCompactStyleable.title) as? String ?: "")
            // Missing prefix, value and disclaimer attributes become empty SpannableStrings, which
            // createDetailsView tests with isEmpty.
            val title1 = SpannableString.valueOf(typedArray.getText(ProductCompactStyleable.prefix1).orEmpty())
            val priceTag1 = SpannableString.valueOf(typedArray.getText(ProductCompactStyleable.value1).orEmpty())
            val title2 = SpannableString.valueOf(typedArray.getText(ProductCompactStyleable.prefix2).orEmpty())
            val priceTag2 = SpannableString.valueOf(typedArray.getText(ProductCompactStyleable.value2).orEmpty())
            val disclaimer = SpannableString.valueOf(typedArray.getText(ProductCompactStyleable.disclaimer).orEmpty())
            details.addView(createDetailsView(imageResource, title, decoratorColorOverride, title1, priceTag1, title2,
                priceTag2, disclaimer))

            val decorator = binding.swiftlyProductsProductDecorator
            applyDecoratorStyle(decorator, decoratorType)
        } finally {
            typedArray.recycle()
        }
    }

    // Decorator types: 1 = featured, 2 = coupon, 0 = none
    private fun resolveDecoratorType(product: Product?): Int {
        // Featured wins over coupon: a product tagged with both keys gives 1, and a null product
        // or null tags gives 0.
        return when {
            product?.tags?.any { it.key == "Style/Featured" } == true -> 1
            product?.tags?.any { it.key == "Style/Coupon" } == true -> 2
            else -> 0
        }
    }

    /**
     * Inflates a separate details layout without attaching it and fills it from the attribute
     * values. The caller adds the returned root to the container.
     */
    private fun createDetailsView(imageResource: Int, title: String, decoratorColorOverride: Int?, title1: SpannableString, priceTag1: SpannableString, title2: SpannableString, priceTag2: SpannableString, disclaimer: SpannableString): View {
        val binding = ProductDetailsBinding.inflate(LayoutInflater.from(context))
        // COMPACT is chosen only when every optional text is empty and no image resource was
        // given. priceTag1 is not tested, so a first price alone still gives COMPACT, while a
        // title such as "Milk" with nothing else gives FULL.
        val state = if (title1.isEmpty()
            && title2.isEmpty()
            && priceTag2.isEmpty()
            && disclaimer.isEmpty()
            && title.isEmpty()
            && imageResource == 0) {
            DetailsStates.COMPACT
        } else {
            DetailsStates.FULL
        }
        // The root has to be a MotionLayout, because transitionToState is called on it to move to
        // the chosen state.
        binding.root.transitionToState(state)
        binding.name.text = title

        decoratorColorOverride?.let {
            binding.name.setTextColor(it)
        }
        // A resource id of 0 means the attribute was absent, so the default drawable is shown
        // instead.
        if(imageResource == 0) {
            binding.image.setImageResource(Drawables.defaultImage)
        } else {
            binding.image.setImageResource(imageResource)
        }
        binding.prefix1.text = title1
        binding.value1.text = priceTag1
        binding.prefix2.text = title2
        binding.value2.text = priceTag2
        binding.disclaimer.text = disclaimer
        return binding.root
    }

    /**
     * Tints the decorator's background and sets its label from the type code. Any other code,
     * including 0, gets the default tint and no text.
     */
    private fun applyDecoratorStyle(view: TextView, type: Int) {
        when (type) {
            1 -> {
                ViewCompat.setBackgroundTintList(
                    view,
                    ResourcesCompat.getColorStateList(
                        view.resources,
                        DecoratorColors.featured,
                        view.context.theme
                    )
                )
                view.text = view.resources.getString(DecoratorStrings.featuredLabel)
            }

            2 -> {
                ViewCompat.setBackgroundTintList(
                    view,
                    ResourcesCompat.getColorStateList(
                        view.resources,
                        DecoratorColors.coupon,
                        view.context.theme
                    )
                )
                view.text = view.resources.getString(DecoratorStrings.couponLabel)
            }

            else -> {
                ViewCompat.setBackgroundTintList(
                    view,
                    ResourcesCompat.getColorStateList(
                        view.resources,
                        DecoratorColors.default,
                        view.context.theme
                    )
                )
                // Null text clears a label left from an earlier featured or coupon binding, which
                // matters when a card is reused.
                view.text = null
            }
        }
    }

    fun loadImage(image: List<ProductImage>) {
        // The image view is cleared before any URL check, so an empty list or a missing URL leaves
        // it blank instead of showing the previous product's picture.
        val imageView = binding.swiftlyProductsImage

        // Clear the previous image
        imageView.clear()

        // Only the first image is considered, and ImageSelector picks its variant for the
        // context's language and region.
        val imgUrl = image.firstOrNull()?.let { productImage ->
            ImageSelector.select(
                productImage,
                Localization.language(context),
                Localization.region(context)
            )
        }?.url

        // A null value here covers an empty list, a null selection and a null url alike.
        if (imgUrl.isNullOrEmpty()) return

        ImageLoader.loadFromUrl(imageView, imgUrl) {
            placeholder(
                ResourcesCompat.getDrawable(
                    imageView.resources,
                    Drawables.placeholder,
                    imageView.context.theme
                )
            )
            error(
                ResourcesCompat.getDrawable(
                    imageView.resources,
                    Drawables.error,
                    imageView.context.theme
                )
            )
            // Both callbacks update the loading flag, and only a successful load notifies
            // onImageLoadListener.
            listener(onSuccess = { _, _ ->
                loading = false
                onImageLoadListener?.onImageLoaded(imgUrl)
            }, onError = { _, _ ->
                this@ProductCompactView.loading = true
            })
        }
    }

    /**
     * Returns the result of onBind, which is Unit when a callback is given and null otherwise.
     */
    fun bind(
        product: Product?,
        priceScenarioRenderer: PriceScenarioRenderer,
        highlighted: Boolean,
        onBind: ((View, Product?) -> Unit)?,
    ): Unit? {
        // The decorator is restyled on every bind, including for a null product, so a reused card
        // never keeps the previous label.
        val decoratorType = resolveDecoratorType(product)
        val decorator = binding.swiftlyProductsProductDecorator
        applyDecoratorStyle(decorator, decoratorType)
        if (product != null) {
            brand = product.brand
            name = product.name
            loadImage(product.images)
            // removeAllViewsInLayout drops the old price view without requesting layout.
            // requestLayout follows only when a new view is added.
            binding.container.removeAllViewsInLayout()
            // A product without a priceTag still renders, with a null primary, an empty secondary
            // and no details. If the renderer returns null, the container stays empty.
            val priceTag = product.priceTag.let { pt ->
                if (pt == null) {
                    priceScenarioRenderer.render(null, "", emptyList(), highlighted)
                } else {
                    priceScenarioRenderer.render(pt.primary, pt.secondary, pt.details, highlighted)
                }
            }

            priceTag?.let{tag ->
                binding.container.addView(tag)
                binding.container.requestLayout()
            }
            // Handle click with debounce
            debounced {
                interactionListener?.onProductClick(product.id, product)
            }
        } else {
            // For a null product the card is emptied rather than hidden: the image is cleared, the
            // price view removed and both texts blanked.
            binding.swiftlyProductsImage.clear()
            binding.container.removeAllViewsInLayout()
            name = ""
            brand = ""
        }

        // onBind receives binding.root and the possibly null product, and runs after all of the
        // steps above.
        return onBind?.invoke(binding.root, product)
    }
}

/*
 * Shows a product as a MotionLayout holding a brand, a name, an image, a decorator label and a
 * container for a price view. At construction the view reads styleable attributes, loads an image
 * built from the caption attribute, and fills the container with a price view built from the
 * title, prefix, value and disclaimer attributes. At runtime bindProduct replaces that content
 * from a Product: it sets the decorator from the product's tags, loads the first suitable image
 * through Coil, asks a PriceScenarioRenderer for the price view and wires a debounced click. A
 * null product instead clears the image, the container and both texts.
 */
package com.caltano.feature.products.ui.android

import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import imageloading.ImageLoaderHolder
import images.ImageLink
import images.ImageSpec
import images.OfferLinkFactory
import images.ProductImage
import catalog.Product
import pricing.PriceScenarioRenderer
import extensions.preferredImageScale
import extensions.preferredImageSize
import ui.setOnDebouncedClickListener
import android.content.Context
import coil.request.ImageRequest
import coil.request.ImageResult
import res.R
import databinding.ProductCompactBinding
import databinding.ProductPriceBinding

class ProductCompactView
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : MotionLayout(context, attrs, defStyleAttr) {
        // Inflated with attachToParent true, so the layout's children are added directly into this
        // MotionLayout.
        private val binding: ProductCompactBinding =
            ProductCompactBinding.inflate(LayoutInflater.from(context), this, true)

        // Written only by bindProduct, so it reflects the last bound product or null.
        var product: Product? = null
            private set
        // brand and name have no backing field; they read and write the text views directly, so a
        // null text reads back as an empty string.
        var brand: String
            get() = binding.brand.text?.toString().orEmpty()
            set(value) {
                binding.brand.text = value
            }

        var name: String
            get() = binding.name.text?.toString().orEmpty()
            set(value) {
                binding.name.text = value
            }
        private var imageLoaded: Boolean = false

        fun getBinding(): ProductCompactBinding {
            return binding
        }

        var decoratorType: Int = 0
        var onImageLoadListener: OnImageLoadListener? = null

        init {
            val typedArray =
                context.theme
                    .obtainStyledAttributes(attrs, R.styleable.ProductCompactView, 0, 0)

            try {
                brand = typedArray.getString(R.styleable.ProductCompactView_brandText).orEmpty()
                name = typedArray.getString(R.styleable.ProductCompactView_nameText).orEmpty()
                // An attribute value of 0, like any value other than 1 or 2, applies the
                // label-less "none" decorator.
                val decoratorType = typedArray.getInt(R.styleable.ProductCompactView_decoratorType, 0)
                // Any text that is not a plain String, such as text with styling spans, fails the
                // cast and leaves caption null.
                val caption = typedArray.getText(R.styleable.ProductCompactView_captionText) as? String
                val image = typedArray.getResourceId(R.styleable.ProductCompactView_imageResource, 0)
                // Without the attribute titleColor is null and the title keeps its layout color.
                val titleColor = typedArray.getColor(R.styleable.ProductCompactView_titleColor, -1).takeIf { typedArray.hasValue(R.styleable.ProductCompactView_titleColor) }
                // Wraps the caption attribute in a one-image list so the XML-configured image goes
                // through the same loadImage path as bound products.
                val category = ProductImage.Impl(
                    id = "",
                    caption = "Caption",
                    primary = false,
                    links = listOf(ImageLink.Impl("", "", caption.orEmpty())),
                    thumbnail = null,
                    spec = ImageSpec.Impl("", 1000, "type", 1000)
                )
                loadImage(listOf(category))
                // The getText fallback can only add something when getString returned null; the
                // chain ends in an empty title.
                val title = typedArray.getString(R.styleable.ProductCompactView_title)
                    ?: typedArray.getText(R.styleable.ProductCompactView_title) as? String
                    ?: ""
                val category1 = SpannableString.valueOf(
                    typedArray.getText(R.styleable.ProductCompactView_prefix1) ?: ""
                )
                val value1 = SpannableString.valueOf(
                    typedArray.getText(R.styleable.ProductCompactView_value1) ?: ""
                )
                val prefix2 = SpannableString.valueOf(
                    typedArray.getText(R.styleable.ProductCompactView_prefix2) ?: ""
                )
                val value2 = SpannableString.valueOf(
                    typedArray.getText(R.styleable.ProductCompactView_value2) ?: ""
                )
                val disclaimer = SpannableString.valueOf(
                    typedArray.getText(R.styleable.ProductCompactView_disclaimer) ?: ""
                )
                // An image of 0 means the attribute was not set, which createPriceView treats as
                // "no icon".
                val view = createPriceView(image,
                    title,
                    titleColor,
                    category1,
                    value1,
                    prefix2,
                    value2,
                    disclaimer
                )
                binding.container.addView(view)
                binding.decorator.applyDecoratorType(decoratorType)
            } finally {
                // Runs in finally so the TypedArray is released even if a setter or the price view
                // inflation throws.
                typedArray.recycle()
            }
        }


        // Only the first image is considered. The image view is cleared before any URL check, so
        // it is also cleared when this method returns early.
        fun loadImage(image: List<ProductImage>) {
            // Clearing first cancels any request still pending on the view, so an older load
            // cannot land after a newer bind.
            coil.util.CoilUtils.clear(binding.image)
            val caption = image.firstOrNull()?.let {
                // The link is chosen from the context's preferred size and scale; an empty list or
                // no matching link leaves caption null.
                val size = context.preferredImageSize()
                OfferLinkFactory.selectLink(it, size, context.preferredImageScale())?.url
            }

            if (caption.isNullOrEmpty()) {
                return
            }
            binding.image.run {
                ImageLoaderHolder.loadFromUrl(this, caption) {
                    // One listener (a request keeps only the last one set): on success it reports
                    // the URL through onImageLoadListener and sets imageLoaded to false; on error
                    // it sets imageLoaded to true.
                    placeholder(ResourcesCompat.getDrawable(resources, R.drawable.products_placeholder, context.theme))
                    error(ResourcesCompat.getDrawable(resources, R.drawable.products_error, context.theme))
                    listener(object : ImageRequest.Listener {
                        override fun onStart(request: ImageRequest) {}

                        override fun onCancel(request: ImageRequest) {}

                        override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                            // The URL reported is the one passed to loadFromUrl, not one read back
                            // from the request.
                            onImageLoadListener?.onImageLoaded(caption)
                            imageLoaded = false
                        }

                        override fun onError(request: ImageRequest, throwable: Throwable) {
                            imageLoaded = true
                        }
                    })
                }
            }
        }

        private fun createPriceView(
            rightIcon: Int,
            title: String,
            titleColor: Int?,
            prefix1: SpannableString,
            value1: SpannableString,
            prefix2: SpannableString,
            value2: SpannableString,
            disclaimer: SpannableString,
        ): View {
            // Inflated without a parent; the init block attaches it to the container.
            val binding = ProductPriceBinding.inflate(LayoutInflater.from(context))
            binding.root.transitionToState(
                when {
                    // value1 is not part of this test, so a view with only value1 set still uses
                    // the empty state; setting any one other field, or a non-zero icon, selects
                    // products_price.
                    prefix1.isEmpty() && prefix2.isEmpty() && value2.isEmpty() && disclaimer.isEmpty()
                            && title.isEmpty() && rightIcon == 0 -> R.layout.products_price_empty

                    else -> R.layout.products_price
                },
            )
            binding.title.text = title
            // setTextColor is called only when a colour attribute was present, so the layout
            // colour otherwise stays.
            titleColor?.let(binding.title::setTextColor)

            // With no icon attribute the default product image is shown rather than an empty
            // ImageView.
            if (rightIcon == 0) {
                binding.icon.setImageResource(R.drawable.products_default_image)
            } else {
                binding.icon.setImageResource(rightIcon)
            }

            binding.prefix1.text = prefix1
            binding.value1.text = value1
            binding.prefix2.text = prefix2
            binding.value2.text = value2
            binding.disclaimer.text = disclaimer

            return binding.root
        }

        private fun TextView.applyDecoratorType(type: Int) {
            // Type 1 maps to the featured colour and text and type 2 to the coupon pair; every
            // other value gets the "none" colour and no text.
            val (color, textRes) = when (type) {
                1 -> R.color.products_decorator_featured to R.string.products_decorator_featured
                2 -> R.color.products_decorator_coupon to  R.string.products_decorator_coupon
                0 -> R.color.products_decorator_none to null
                else -> R.color.products_decorator_none to null
            }
            // A null resource id sets null text, which clears any earlier label when a view is
            // rebound.
            text = textRes?.let(resources::getString)
            ViewCompat.setBackgroundTintList(this, ResourcesCompat.getColorStateList(resources, color, context.theme))
        }

        // Returns whatever onBound returns, or null when onBound is null.
        fun bindProduct(
            product: Product?,
            priceScenarioRenderer: PriceScenarioRenderer,
            highlighted: Boolean,
            onBound: ((View, Product?) -> Unit)?,
            interactionListener: (String, Product?) -> Unit
        ): Unit? {
            this@ProductCompactView.product = product
            binding.apply {
                // Runs before the null check, so a null product also resets the decorator to type
                // 0.
                decorator.applyDecoratorType(resolveDecoratorType(product))

                product?.run {
                    this@ProductCompactView.brand = brand.orEmpty()
                    this@ProductCompactView.name = name
                    // Loads the product's own images and replaces whatever the init block or a
                    // previous bind showed.
                    loadImage(images)
                    // Removes children without requesting layout; the requestLayout below only
                    // runs when a new view is added.
                    container.removeAllViewsInLayout()

                    val currentPrice = price
                    // A product without a price still gets a rendered view, with a null price, an
                    // empty unit and no labels.
                    val view = if (currentPrice == null) {
                        priceScenarioRenderer.render(
                            price = null,
                            unit = "",
                            labels = emptyList(),
                            highlighted = highlighted
                        )
                    } else {
                        // Destructuring takes the price's first three components in the order
                        // value, unit, labels.
                        val (value, unit, labels) = currentPrice
                        priceScenarioRenderer.render(
                            price = value,
                            unit = unit,
                            labels = labels,
                            highlighted = highlighted
                        )
                    }
                    // The renderer may return null, and then the container stays empty after the
                    // clear above.
                    view?.let { v ->
                        container.addView(v)
                        container.requestLayout()
                    }

                    // Each bind installs a new listener, so clicks report the current product's id
                    // together with the product itself.
                    this@ProductCompactView.setOnDebouncedClickListener {
                        interactionListener(id, this@run)
                    }
                } ?: run {
                    // Null product: cancels image loading and empties the price and texts so no
                    // stale data stays visible.
                    coil.util.CoilUtils.clear(image)
                    container.removeAllViewsInLayout()
                    this@ProductCompactView.name = ""
                    this@ProductCompactView.brand = ""
                }
            }
            return onBound?.invoke(binding.root, product)
        }

        // Featured is checked first, so a product tagged with both Style/Featured and Style/Coupon
        // gets type 1; no tags, or a null product, gives 0.
        private fun resolveDecoratorType(product: Product?): Int {
            val tags = product?.tags

            return when {
                tags?.any { tag -> tag.id == "Style/Featured" } == true -> 1
                tags?.any { tag -> tag.id == "Style/Coupon" } == true -> 2
                else -> 0
            }
        }

        // The two-argument form used for XML inflation, with a defStyleAttr of 0.
        constructor(
            context: Context, attrs: AttributeSet?
        ) : this(context, attrs, 0)
        // Implemented by callers that want the URL of each image that loads successfully.
        interface OnImageLoadListener {
            fun onImageLoaded(url:String)
        }

        companion object
}

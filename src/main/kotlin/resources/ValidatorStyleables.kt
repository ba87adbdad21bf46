package resources

import com.familydollar.R

/** Styleables of the offer views, read by index (their attributes in alphabetical order). */
object ValidatorStyleables {
    val offerConsumptionProgressLayout: IntArray get() = R.styleable.OfferConsumptionProgressLayout
}

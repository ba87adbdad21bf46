package helpers.ui.android.context

import android.content.Context
import com.familydollar.R

/** The app's ads site id (the site whose offers and ads the screens ask for). */
fun Context.swiftlyId(): String = getString(R.string.swiftly_ads_site_id)

package serialization

import com.squareup.moshi.Moshi

/** The app's serializers: the one Moshi instance. */
object JsonSupport {
    val moshi: Moshi get() = MoshiProvider.moshi()
}

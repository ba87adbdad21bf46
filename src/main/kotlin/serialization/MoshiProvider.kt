package serialization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * The one Moshi instance of the app. The data classes find their hand-written `…JsonAdapter`s
 * through `@JsonClass(generateAdapter = true)`; what is registered here are the adapters for the
 * interface-typed fields (picked by `__typename`) and for the types that no data class covers.
 */
object MoshiProvider {

    private val moshi: Moshi by lazy {
        Moshi.Builder()
            // graphql envelope
            .add(implementedBy(graphql.Error::class.java, "com.caltano.net.graphql.moshi.MoshiGraphqlErrorMessage"))
            .add(implementedBy(graphql.QueryLocation::class.java, "com.caltano.net.graphql.moshi.MoshiGraphqlQueryLocation"))
            // ads
            // products
            // offers and bridge
            // other data
            .build()
    }

    fun moshi(): Moshi = moshi

    /**
     * Reads and writes an interface through the adapter of its one implementation (which may be
     * internal to its package, hence named).
     */
    private fun implementedBy(type: Type, implementation: String) =
        JsonAdapter.Factory { requested, annotations, moshi ->
            if (annotations.isEmpty() && Types.equals(requested, type)) {
                @Suppress("UNCHECKED_CAST")
                (moshi.adapter<Any>(Class.forName(implementation)) as JsonAdapter<Any>)
            } else {
                null
            }
        }
}

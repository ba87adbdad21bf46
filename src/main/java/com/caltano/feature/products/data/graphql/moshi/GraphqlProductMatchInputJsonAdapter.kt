/*
 * Reads and writes GraphqlProductMatchInput as JSON, and each of its four fields may be null or
 * absent. fromJson uses a bit mask to track whether productIds appeared, since only that field has
 * a default. If it did, the primary constructor is called; otherwise a reflective constructor that
 * takes the mask fills in the default. That constructor is looked up once and cached in
 * constructorRef.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class GraphqlProductMatchInputJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductMatchInput>() {
    /**
     * Index order here fixes the when branches; separately, productIds is the third constructor
     * parameter, so its default is bit 2 (value 4) of the mask.
     */
    private val options =
        JsonReader.Options.of(
            "categories",
            "mixAndMatch",
            "productIds",
            "search",
        )

    private val categoriesAdapter: JsonAdapter<List<ProductCategoryFilterInput>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductCategoryFilterInput::class.java), emptySet(), "categories")
    private val mixAndMatchAdapter: JsonAdapter<MixAndMatchFilterInput?> =
        moshi.adapter(MixAndMatchFilterInput::class.java, emptySet(), "mixAndMatch")
    private val productIdsAdapter: JsonAdapter<List<ProductIdFilterInput>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductIdFilterInput::class.java), emptySet(), "productIds")
    private val searchAdapter: JsonAdapter<KeywordSearchFilterInput?> =
        moshi.adapter(KeywordSearchFilterInput::class.java, emptySet(), "search")

    @Volatile
    private var constructorRef: Constructor<GraphqlProductMatchInput>? = null

    override fun fromJson(reader: JsonReader): GraphqlProductMatchInput {
        var categories: List<ProductCategoryFilterInput>? = null
        var mixAndMatch: MixAndMatchFilterInput? = null
        var productIds: List<ProductIdFilterInput>? = null
        // -1 has every bit set, meaning each defaultable parameter takes its default until a key
        // clears its bit.
        var mask = -1
        var search: KeywordSearchFilterInput? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> categories = categoriesAdapter.fromJson(reader)
                1 -> mixAndMatch = mixAndMatchAdapter.fromJson(reader)
                2 -> {
                    productIds = productIdsAdapter.fromJson(reader)
                    // Clears the default bit of productIds, the only parameter with a default value
                    mask = mask and -5
                }
                3 -> search = searchAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -5 is -1 with bit 2 cleared, meaning productIds was present; {"productIds":null} gives
        // -5 and the primary constructor with productIds null, while {"search":{}} leaves -1 and
        // takes the branch below.
        return if (mask == -5) {
            GraphqlProductMatchInput(
                categories = categories,
                mixAndMatch = mixAndMatch,
                productIds = productIds,
                search = search,
            )
        } else {
            // The parameter types repeat the four constructor parameters, then add an int mask and
            // the marker type, matching the extra constructor Kotlin emits for default arguments.
            val localConstructor: Constructor<GraphqlProductMatchInput> =
                this.constructorRef
                    ?: GraphqlProductMatchInput::class.java.getDeclaredConstructor(
                        List::class.java,
                        MixAndMatchFilterInput::class.java,
                        List::class.java,
                        KeywordSearchFilterInput::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // With mask -1, the constructor ignores the passed productIds and uses its default;
            // the trailing null fills the marker parameter.
            localConstructor.newInstance(
                categories,
                mixAndMatch,
                productIds,
                search,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlProductMatchInput?,
    ) {
        // A null input is refused rather than written as JSON null; callers must use nullSafe for
        // that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are written every time, in declaration order; how a null value appears is
        // left to each adapter and the writer.
        writer.beginObject()
        writer.name("categories")
        categoriesAdapter.toJson(writer, value.categories)
        writer.name("mixAndMatch")
        mixAndMatchAdapter.toJson(writer, value.mixAndMatch)
        writer.name("productIds")
        productIdsAdapter.toJson(writer, value.productIds)
        writer.name("search")
        searchAdapter.toJson(writer, value.search)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductMatchInput)"
}

package cl

import bl.Image
import com.caltano.framework.types.graphql.GraphqlResourceImage

/** Turns a GraphQL image into the app's [Image]. */
object ImageMapper {
    fun map(image: GraphqlResourceImage): Image =
        Image(image.altText, image.default, image.use, image.urls.associate { it.density to it.url })
}

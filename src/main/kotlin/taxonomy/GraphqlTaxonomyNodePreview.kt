package taxonomy

import category.PreviewCategory

/** A preview row of a category page that the reply gives for one taxonomy node. */
interface GraphqlTaxonomyNodePreview : PreviewCategory

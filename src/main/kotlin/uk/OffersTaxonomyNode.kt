package uk

import category.PreviewCategory

/** A preview row of the offer categories page: a category with its deals and ads. */
interface OffersTaxonomyNode : PreviewCategory

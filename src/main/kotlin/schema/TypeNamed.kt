package schema

import offers.OfferParameters

/** Terms known by their GraphQL type name only. */
interface TypeNamed : OfferParameters

package offercore

import offers.OfferParameters

/** Terms valid on some days of the week only ([availableDayInts]). */
interface DayLimitedOffer : OfferParameters

package loyalty

/** A reward issued to the shopper, as listed in their loyalty data. */
interface IssuedRewardItem

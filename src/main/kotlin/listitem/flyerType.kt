package listitem

import listmodel.ListItem

/** The type of a row that stands for an item of a weekly-ad flyer. */
fun ListItem.Companion.flyerType(): String = "flyer"

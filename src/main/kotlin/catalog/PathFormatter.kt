package catalog

import analytics.Category
import analytics.Section

/** Formats the parts of a screen's analytics path. */
object PathFormatter {
    fun section(section: Section): String = "section:" + section.name.lowercase()

    fun category(category: Category): String = "category:" + category.name.lowercase()
}

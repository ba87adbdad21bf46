/*
 * Single-value enum used for the category part of analytics paths.
 */
package analytics

/** The category part of an analytics path. */
enum class Category {
    ALL
}

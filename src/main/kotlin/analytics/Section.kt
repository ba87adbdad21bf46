/*
 * Single-value enum used for the section part of analytics paths.
 */
package analytics

/** The section part of an analytics path. */
enum class Section {
    LANDING_PAGE
}

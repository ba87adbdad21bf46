/*
 * Describes what a tap on an ad image does: its type and target.
 */
package uf

/** What a tap on an ad image does. */
interface AdAction {
    val actionType: String
    val target: String
}

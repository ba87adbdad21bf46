/*
 * Declares a store contact's display name and value.
 */
package domain

/** A contact of a store, e.g. a phone number with its label. */
interface StoreContact {
    val displayName: String
    val value: String
}

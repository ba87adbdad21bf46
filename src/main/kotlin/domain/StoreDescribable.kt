/*
 * Pairs a store value with an optional description.
 */
package domain

/** A value of a store (a website, a phone number) with an optional description. */
interface StoreDescribable {
    val description: String?
    val value: String
}

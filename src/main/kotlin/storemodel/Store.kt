/*
 * What a store-address row needs: address text and an icon flag.
 */
package storemodel

/** A store as a store-address row shows it: its address, and whether its icon shows. */
interface Store {
    val address: String
    val showIcon: Boolean
}

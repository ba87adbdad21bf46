/*
 * Carries a store's status as a plain string.
 */
package domain

/** Whether a store is open, closed, ... */
interface StoreStatus {
    val status: String
}

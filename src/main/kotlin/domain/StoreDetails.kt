/*
 * Groups opening hours by weekday, the current and next status, and two kinds of contacts.
 */
package domain

/** The hours, status and contacts of a store or of one of its departments. */
interface StoreDetails {
    val hours: List<StoreHoursEntry>
    val name: String
    val nextStatus: StoreStatus?
    val contactNumbers: List<StoreContact>
    val status: StoreStatus
    val phoneNumbers: List<StoreDescribable>
}

/*
 * Describes one store: its address parts, coordinates, services, lists of what it offers, and its
 * primary and per-department details.
 */
package domain

/** A store of the chain: where it is, what it offers, and its departments' details. */
interface StoreEntry {
    val accessibility: List<String>
    val address1: String
    val address2: String?
    val amenities: List<String>
    val chainId: String
    val city: String
    val country: String
    val departmentDetails: List<StoreDetails>
    val languages: List<String>
    val number: Int
    val payments: List<String>
    val postalCode: String
    val primaryDetails: StoreDetails
    val shoppingModes: List<String>
    val state: String
    val storeId: String
    val swiftlyServices: Set<String>
    val timeZone: String
    val isHybrid: Boolean
    val latitudeDouble: Double
    val longitudeDouble: Double
    /**
     * This is nullable, so missing open-now information stays distinct from false.
     */
    val nowOpenFlag: Boolean?
}

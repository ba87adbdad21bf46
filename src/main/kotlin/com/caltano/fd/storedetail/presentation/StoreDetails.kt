/*
 * Builds a StoreDetails from a GraphQL store entry. Hours keep only the first range per day,
 * amenity ids map to the chain's names and icons, and the open flag combines the store's status
 * with its hours at a given moment. That moment is supplied by the caller, so the result holds for
 * one now only, and the presenter builds a new one on every load.
 */
package com.caltano.fd.storedetail.presentation

import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationImageMappingData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreContactData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreEntryData
import core.base.model.store.DailyHours
import java.math.BigDecimal
import java.time.DayOfWeek
import java.time.ZoneId
import java.time.ZonedDateTime

/** A store as its details screen shows it. */
data class StoreDetails(
    val id: String,
    val name: String,
    val address: String,
    val city: String?,
    val state: String?,
    val postalCode: String?,
    val latitude: BigDecimal?,
    val longitude: BigDecimal?,
    val phone: GraphqlStoreContactData?,
    val isHybrid: Boolean,
    val isComingSoon: Boolean,
    val isOpen: Boolean,
    val isPermanentlyClosed: Boolean,
    val hours: Map<DayOfWeek, DailyHours>,
    val amenities: List<Amenity>,
    val isMyStore: Boolean,
    private val image: String?,
) {
    fun imageUrl(): String? = image

    companion object {
        /**
         * The store [entry] at the moment [now]: open when its status is open and [now], in the store's time zone,
         * falls in that day's hours (or in the previous day's hours that run past midnight).
         */
        fun from(
            entry: GraphqlStoreEntryData,
            chainAmenities: List<GraphqlChainConfigurationImageMappingData>,
            myStoreId: String?,
            now: ZonedDateTime,
            iconBaseUrl: String,
        ): StoreDetails {
            val details = entry.primaryDetails
            // A day with no ranges is left out of the map; a day with several ranges keeps only
            // the first.
            val hours = details.hours.mapNotNull { day ->
                day.hoursInDay.firstOrNull()?.let { day.dayOfWeek to DailyHours(it.jtOpen, it.jtClose) }
            }.toMap()
            val comingSoon = details.status.status.equals("COMING_SOON", ignoreCase = true)
            // runCatching falls back to now's own zone when ZoneId.of throws on the entry's zone
            // id.
            val local = now.withZoneSameInstant(runCatching { ZoneId.of(entry.timeZone) }.getOrDefault(now.zone))
            val time = local.toLocalTime()
            val today = hours[local.dayOfWeek]
            // minus(1) wraps around, so Monday's previous day is Sunday.
            val yesterday = hours[local.dayOfWeek.minus(1)]
            // Example: today 08:00 to 22:00 at 23:00 is closed unless yesterday ran overnight past
            // 23:00. Today 20:00 to 02:00 (closing before opening) at 21:00 takes the second
            // branch and is open. At 01:00 that same day it falls to the last branch and is open
            // only if yesterday's hours run past 01:00.
            val openNow = when {
                today != null && today.opensAt < today.closesAt -> time >= today.opensAt && time < today.closesAt ||
                    yesterday != null && yesterday.closesAt < yesterday.opensAt && time < yesterday.closesAt
                today != null && time >= today.opensAt -> true
                else -> yesterday != null && yesterday.closesAt < yesterday.opensAt && time < yesterday.closesAt
            }
            // Chain amenities indexed by id; with duplicate ids the last one wins.
            val byId = chainAmenities.associateBy { it.id }
            // address2 is joined only when non-blank, giving "12 Main St" or "12 Main St, Suite
            // 4". Open needs status OPEN and openNow. A null nextStatus makes the nullable equals
            // return false, so the store is not permanently closed.
            return StoreDetails(
                id = entry.storeId,
                name = details.name,
                address = listOfNotNull(entry.address1, entry.address2?.takeIf { it.isNotBlank() }).joinToString(", "),
                city = entry.city,
                state = entry.state,
                postalCode = entry.postalCode,
                latitude = entry.bigDecimalLat,
                longitude = entry.bigDecimalLong,
                phone = details.contactNumbers.firstOrNull(),
                isHybrid = entry.isHybrid,
                isComingSoon = comingSoon,
                isOpen = !comingSoon && details.status.status.equals("OPEN", ignoreCase = true) && openNow,
                isPermanentlyClosed = details.nextStatus?.status.equals("PERMANENTLY_CLOSED", ignoreCase = true),
                hours = hours,
                amenities = entry.amenities.map { id ->
                    val mapping = byId[id]
                    // An id the chain does not know shows as its raw id, with no icon.
                    Amenity(mapping?.displayString ?: id, mapping?.imageIdentifier, iconBaseUrl)
                },
                isMyStore = entry.storeId == myStoreId,
                image = details.images.firstOrNull()?.url,
            )
        }
    }
}

/** An amenity of a store: its name and, when it has one, its icon (bundled drawable name, or remote by density). */
data class Amenity(val name: String, val iconName: String?, private val iconBaseUrl: String) {
    /**
     * A null or empty name counts as no icon.
     */
    fun hasIcon(): Boolean = !iconName.isNullOrEmpty()

    fun iconUrl(density: Float): String = "${iconBaseUrl}images/amenities/$iconName@${density.coerceIn(1f, 3f).toInt()}x.png"
}

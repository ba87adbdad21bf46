package com.caltano.fd.storedetail.presentation

/** What the store details screen shows next; one event may carry several flags. */
data class StoreDetailEvent(
    val showRefreshing: Boolean = false,
    val refreshing: Boolean? = null,
    val hideRefreshing: Boolean = false,
    val showLoadError: Boolean = false,
    val showStore: Boolean = false,
    val store: StoreDetails? = null,
    val showDialer: Boolean = false,
    val phoneNumber: String? = null,
    val showDirections: Boolean = false,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val showSetAsStore: Boolean = false,
    val hasMyStore: Boolean = false,
    val showMyStore: Boolean = false,
    val expandHours: Boolean = false,
    val collapseHours: Boolean = false,
)

/*
 * Converts the app's Location into a Google Maps LatLng with the same coordinates.
 */
package com.common.location.model.mapper

import com.common.location.model.Location
import com.google.android.gms.maps.model.LatLng

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

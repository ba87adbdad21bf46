package com.common.location.model

import java.io.Serializable

/** A place on the map. */
data class Location(val latitude: Double, val longitude: Double) : Serializable

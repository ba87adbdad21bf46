/*
 * Holds the six values of an ad as private properties and exposes them only through the
 * SuppressedAdInfo getters. equals and hashCode both use all six fields, so two instances with the
 * same values act as one key in a set or map.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.SuppressedAdInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GraphqlSuppressedAd(
    private val aid: String,
    private val aiid: String,
    private val height: Int,
    private val width: Int,
    private val type: String,
    private val version: String
) : SuppressedAdInfo {
    override fun getAid() = aid

    override fun getAiid() = aiid

    override fun getVersion() = version

    override fun getHeight() = height

    override fun getType() = type

    override fun getWidth() = width

    /**
     * The fields are compared with value equality in declaration order, and any subclass or other
     * SuppressedAdInfo type is never equal to this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GraphqlSuppressedAd) return false

        if (aid != other.aid) return false
        if (aiid != other.aiid) return false
        if (height != other.height) return false
        if (width != other.width) return false
        if (type != other.type) return false
        if (version != other.version) return false

        return true
    }

    /**
     * Each step multiplies by 31 before adding, so field order matters; the Int fields are added
     * directly, and any overflow wraps around.
     */
    override fun hashCode(): Int {
        var result = aid.hashCode()
        result = 31 * result + aiid.hashCode()
        result = 31 * result + height
        result = 31 * result + width
        result = 31 * result + type.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun toString(): String {
        return "GraphqlSuppressedAd(aid=$aid, aiid=$aiid, height=$height, width=$width, type=$type, version=$version)"
    }
}

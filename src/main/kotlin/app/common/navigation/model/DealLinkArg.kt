/*
 * Serializable so it can travel in a Bundle; from wraps the link as given, without checking it.
 */
package app.common.navigation.model

import java.io.Serializable

/** A deal link (the URL an ad leads to) as a navigation argument. */
data class DealLinkArg(val url: String) : Serializable {
    companion object {
        fun from(link: String): DealLinkArg = DealLinkArg(link)
    }
}

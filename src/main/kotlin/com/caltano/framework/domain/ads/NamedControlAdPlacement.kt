/*
 * Extends AdPlacement with the control name that identifies a named control ad.
 */
package com.caltano.framework.domain.ads

/** A named control ad (a "view all …" tile or the rewards preview), by its control name. */
interface NamedControlAdPlacement : AdPlacement {
    fun getControl(): String
}

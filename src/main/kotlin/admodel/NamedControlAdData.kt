/*
 * Cached ad that carries a control name and an optional title.
 */
package admodel

/** A cached named control ad (a "view all …" tile). */
interface NamedControlAdData : uf.Ad {
    val control: String
    val title: String?
}

/*
 * One column of a layout ad row: an optional ad ref and its width in points.
 */
package ads

interface LayoutAdColumn {
    val adRef: String?
    val widthInPoints: Int
}

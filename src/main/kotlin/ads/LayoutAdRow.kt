/*
 * One row of a layout ad: its columns and its height in points.
 */
package ads

interface LayoutAdRow {
    val columns: List<LayoutAdColumn>
    val heightInPoints: Int
}

/*
 * Lets a scanner screen tell its host when the camera is in use.
 */
package scanner

/** What hosts a scanner screen: it is told whether the scanner is active (its camera in use). */
interface ScannerHost {
    fun setScannerActive(active: Boolean)
}

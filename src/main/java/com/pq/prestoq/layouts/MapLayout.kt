/*
 * Wraps a GoogleMap inside a RelativeLayout. It buffers camera moves until the map arrives, tracks
 * markers by a caller-supplied tag, and forwards touches to a custom info window view. moveCamera
 * stores the latest update and posts it to the main looper, retrying while it throws; setMap
 * replays that stored update, and onDetachedFromWindow drops any posts still queued.
 * showInfoWindow only records the marker and view that dispatchTouchEvent later hit-tests.
 */
package com.pq.prestoq.layouts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.familydollar.R
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import lib.diagnostics.error.reporting.logException
import dm.dpToPx

class MapLayout(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributes: AttributeSet) : this(context, attributes, 0)

    /**
     * Gap in pixels between the marker's screen point and the info window's bottom edge, converted
     * once at construction.
     */
    private var infoWindowOffset: Int = context.dpToPx(31)

    ////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////

    private var map: GoogleMap? = null
    private var selectedMarker: Marker? = null
    private var infoWindow: View? = null
    /**
     * Holds the most recent update and is never cleared, so every later setMap replays it.
     */
    private var pendingUpdateFn: (() -> CameraUpdate)? = null
    private var markers: MutableMap<Any, Marker> = mutableMapOf()
    private val handler: Handler = Handler(Looper.getMainLooper())

    ////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////

    fun setMap(map: GoogleMap) {
        // Runs before map is assigned, but moveCamera only posts, so the map is in place when the
        // posted runnable executes.
        pendingUpdateFn?.let { moveCamera(it) }
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style))
        this.map = map
    }

    fun moveCamera(update: () -> CameraUpdate, animate: Boolean = false) {
        // Stored even when no map exists yet, so setMap can replay it.
        this.pendingUpdateFn = update

        // Retries the camera update on the main looper, up to 128 times, while it throws
        handler.post(object : Runnable {
            // Counted per call, so each moveCamera gets its own retry budget.
            private var retries = 0

            override fun run() {
                try {
                    // With no map yet, nothing runs and nothing is retried; the stored update
                    // waits for setMap. Inside apply, moveCamera resolves to GoogleMap's own
                    // method.
                    map?.apply {
                        if (animate) {
                            animateCamera(update.invoke(), context.resources.getInteger(android.R.integer.config_shortAnimTime), null)
                        } else {
                            moveCamera(update.invoke())
                        }
                    }
                } catch (e: Exception) {
                    // After 128 failed reposts the update is dropped and the last exception is
                    // logged.
                    if (retries < 128) {
                        retries++
                        handler.post(this)
                    } else {
                        logException(e, mapOf(
                            "context" to "attempting to move camera in map--retry limit hit",
                            "retries" to retries.toString()))
                    }
                }
            }
        })
    }

    /**
     * Nothing is added or stored while map is null.
     */
    fun addMarker(markerOptions: MarkerOptions, tag: Any, title: String?) {
        map?.addMarker(markerOptions)?.also {
            it.tag = tag
            title?.also { nonNullTitle ->
                it.title = nonNullTitle
            }
            // A repeated tag replaces the stored entry, while the earlier Marker stays on the map.
            markers.put(tag, it)
        }
    }

    fun getMarker(tag: Any): Marker? {
        return markers[tag]
    }

    /**
     * Clears both the map and the tag index, so getMarker cannot return removed markers.
     */
    fun clearMarkers() {
        map?.clear()
        markers.clear()
    }

    fun getBounds(): LatLngBounds? {
        return map?.projection?.visibleRegion?.latLngBounds
    }

    /**
     * Displays nothing; dispatchTouchEvent uses the pair only while the marker reports its info
     * window as shown.
     */
    fun showInfoWindow(marker: Marker, infoWindow: View) {
        selectedMarker = marker
        this.infoWindow = infoWindow
    }

    ////////////////////////////////////////////////////////////////////////
    // Util
    ////////////////////////////////////////////////////////////////////////

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val selectedMarker = this.selectedMarker
        val map = this.map
        val infoWindow = this.infoWindow

        val consumedTouch = if (selectedMarker != null && selectedMarker.isInfoWindowShown && map != null && infoWindow != null) {
            val point = map.projection.toScreenLocation(selectedMarker.position)
            val clone = MotionEvent.obtain(event)
            // Shifts the touch into info window coordinates, treating the window as horizontally
            // centered on the marker with its bottom infoWindowOffset above it. For example, with
            // the marker at (500, 800), a 200×100 window and a 90 px offset, a touch at (520, 650)
            // becomes (120, 40).
            clone.offsetLocation(-point.x + infoWindow.width / 2f, -point.y.toFloat() + infoWindow.height + infoWindowOffset)
            infoWindow.dispatchTouchEvent(clone)
        } else {
            false
        }
        // The map only sees the touch when the info window did not consume it.
        return consumedTouch || super.dispatchTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        // Removes camera retries posted through this handler, so none run after the view leaves
        // the window.
        this.handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

}

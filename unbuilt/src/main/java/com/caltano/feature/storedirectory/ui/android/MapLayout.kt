/*
 * Wraps a GoogleMap that arrives later through setMap, holds added markers by tag and forwards
 * touches to a shown marker's info window. Camera moves go through the main-thread handler and are
 * retried when they throw. The last requested camera update is kept and replayed when a map is
 * set. While no map is set, markers are not added and posted camera moves do nothing.
 */
package com.caltano.feature.storedirectory.ui.android

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.LinkedHashMap
import logging.Logger
import res.R
import uiutils.dpToPx

class MapLayout(
  context: Context,
  attributes: AttributeSet?,
  defStyleAttr: Int
) : RelativeLayout(context, attributes, defStyleAttr) {

  /**
   * Last update passed to moveCamera. It is never cleared, so each later setMap replays it.
   */
  private var pendingUpdate: (() -> CameraUpdate)? = null
  private var map: GoogleMap? = null
  private var selectedMarker: Marker? = null
  private var infoWindow: View? = null
  /**
   * A repeated tag replaces the earlier entry in this lookup.
   */
  private var markers: MutableMap<Any, Marker> = LinkedHashMap()
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Extra vertical distance used in the touch offset in dispatchTouchEvent.
   */
  private var infoWindowOffset: Int = dpToPx(context, 31)

  fun addMarker(markerOptions: MarkerOptions, tag: Any, title: String?) {
    // Has no effect until setMap has run.
    map?.addMarker(markerOptions)?.let { marker ->
      marker.tag = tag
      if (title != null) {
        marker.title = title
      }
      markers[tag] = marker
    }
  }

  fun clear() {
    map?.clear()
    markers.clear()
  }

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    val marker = selectedMarker
    val map = this.map
    val infoWindow = this.infoWindow
    // Forward the touch to the info window, shifted into its own coordinates
    val dispatchedToInfoWindow =
      if (marker != null && marker.isInfoWindowShown && map != null && infoWindow != null) {
        val point: Point = map.projection.toScreenLocation(marker.position)

        val infoWindowOffsetEvent = MotionEvent.obtain(event)
        infoWindowOffsetEvent.offsetLocation(
          -point.x + infoWindow.width.toFloat() / 2,
          -point.y + infoWindow.height.toFloat() + infoWindowOffset
        )

        infoWindow.dispatchTouchEvent(infoWindowOffsetEvent)
      } else {
        false
      }

    // The map sees the touch only when the info window did not take it.
    return dispatchedToInfoWindow || super.dispatchTouchEvent(event)
  }

  fun setMap(map: GoogleMap) {
    // The replay is posted, so when setMap runs on the main thread the map is already assigned by
    // the time the move runs.
    pendingUpdate?.let(::moveCamera)

    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style))
    this.map = map
  }

  fun moveCamera(update: () -> CameraUpdate, animate: Boolean = false) {
    pendingUpdate = update

    handler.post(object : Runnable {
      // Counted for each moveCamera call. Every exception reposts the same runnable until 128
      // retries, then it is logged and given up.
      private var retries: Int = 0

      override fun run() {
        try {
          map?.let { map ->
            if (animate) {
              map.animateCamera(
                update.invoke(), context.resources.getInteger(
                  android.R.integer.config_shortAnimTime
                ), null
              )
            } else {
              map.moveCamera(update.invoke())
            }
          }
        } catch (e: Exception) {
          if (retries < 128) {
            retries++
            handler.post(this)
          } else {
            Logger.logException(
              e,
              mapOf(
                "context" to "attempting to move camera in map--retry limit hit",
                "retries" to retries.toString()
              )
            )
          }
        }
      }
    })
  }

  fun showInfoWindow(marker: Marker, infoWindow: View) {
    this.selectedMarker = marker
    this.infoWindow = infoWindow
  }

  override fun onDetachedFromWindow() {
    // Drops pending camera moves and retries so they cannot run after detach.
    handler.removeCallbacksAndMessages(null)
    super.onDetachedFromWindow()
  }

  fun getMarker(tag: Any): Marker? {
    return markers[tag]
  }

  constructor(context: Context, attributes: AttributeSet) : this(context, attributes, 0)

  val bounds: LatLngBounds?
    get() = map?.projection?.visibleRegion?.latLngBounds
}

/* Stands in for the unreachable analytics service: events go to the Android log. */
package com.briterio.base.analytics

import android.util.Log

/**
 * Each event becomes one Log.i line under tag Analytics: the event name first, then any name and
 * id, separated by spaces.
 */
class Analytics {
  fun trackFavouritesSelectView() = Log.i("Analytics", "favourites_select_view")

  fun trackArtistFavouriteAdd(name: String, id: String) = Log.i("Analytics", "artist_favourite_add $name $id")

  fun trackArtistFavouriteRemove(name: String, id: String) = Log.i("Analytics", "artist_favourite_remove $name $id")

  companion object {
    // Returns a new instance on every call.
    fun getAnalytics() = Analytics()
  }
}

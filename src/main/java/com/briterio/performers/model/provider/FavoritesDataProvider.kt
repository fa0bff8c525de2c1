/*
 * Stores one favourite flag per artist id, keyed by the id as text, in the favorites preferences
 * file; unknown ids read as false.
 */
package com.briterio.performers.model.provider

import android.content.Context

class FavoritesDataProvider(context: Context) {
  private val prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)

  fun isFavoritedArtist(id: Long) = prefs.getBoolean("$id", false)

  /**
   * apply writes to disk asynchronously.
   */
  fun setFavoritedArtist(id: Long, favorited: Boolean) = prefs.edit().putBoolean("$id", favorited).apply()
}

/*
 * Reads all artists from the lineup.csv asset on the first access to all, then keeps that list.
 */
package com.briterio.performers.model.provider

import android.content.Context
import com.briterio.performers.model.database.entity.Artist

class ArtistDataProvider(private val context: Context) {
  val all by lazy {
    context.assets.open("lineup.csv").reader().readLines().map {
      // A line with fewer than four comma fields throws, and extra fields are dropped; an empty
      // name or image becomes null.
      val (id, name, showInIntake, image) = it.split(",")
      Artist(id.toLong(), name.ifEmpty { null }, showInIntake.toBoolean(),
          image.ifEmpty { null }?.let { Artist.Image("file:///android_asset/images/$it") })
    }
  }
}

/*
 * An artist from the line-up, with an optional name and image.
 */
package com.briterio.performers.model.database.entity

class Artist(val id: Long, val name: String?, val show_in_intake: Boolean, val lineup_image: Image?) {
  /** A square image; "{size}" in its url stands for its side. */
  class Image(private val url: String) {
    /**
     * Every "{size}" is replaced, so with size 96 "a_{size}.png" becomes "a_96.png".
     */
    fun getUrl(size: Int) = url.replace("{size}", "$size")
  }

  /** Line-ups print headliners in capitals, with an image. */
  fun guessIfHeadliner() = lineup_image != null && name != null && name == name.uppercase()
}

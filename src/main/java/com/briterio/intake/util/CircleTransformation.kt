/*
 * Picasso transformation that crops a bitmap to a centred circle with transparent corners.
 */
package com.briterio.intake.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader.TileMode.CLAMP
import com.squareup.picasso.Transformation

class CircleTransformation : Transformation {
  override fun transform(source: Bitmap): Bitmap {
    val circle = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(source, CLAMP, CLAMP) }
    // For a 200x100 source, the circle centres at (100,50) with radius 50; the shader paints
    // source pixels only inside it.
    Canvas(circle).drawCircle(source.width / 2f, source.height / 2f, minOf(source.width, source.height) / 2f, paint)
    // Picasso expects the source to be recycled when a new bitmap is returned.
    source.recycle()
    return circle
  }

  override fun key() = "circle"
}

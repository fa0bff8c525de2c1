/*
 * Frame holding one inner container of asteroid views placed around its centre. start spins that
 * container once a minute forever, and setPulsing fades the whole layout between its current alpha
 * and 0.6 and back, each way taking 1.5 s.
 */
package com.briterio.intake.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator.INFINITE
import android.animation.ValueAnimator.REVERSE
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import kotlin.math.cos
import kotlin.math.sin

class GalaxyLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  val childContainer = FrameLayout(context).also { addView(it) }
  private val pulse = ObjectAnimator.ofFloat(this, ALPHA, 0.6f).apply { repeatCount = INFINITE; repeatMode = REVERSE; duration = 1500 }
  /**
   * A null interpolator makes the animator run linearly, so the spin keeps a constant speed across
   * each turn.
   */
  private val turn = ObjectAnimator.ofFloat(childContainer, ROTATION, 360f)
      .apply { repeatCount = INFINITE; duration = 60000; interpolator = null }

  /** A third of the way out, a golden angle round from the last. */
  fun addAsteroid(asteroid: View) {
    val angle = childContainer.childCount * 2.4
    (asteroid.layoutParams as LayoutParams).gravity = Gravity.CENTER
    // Integer division, so a 600x900 layout gives a radius of 200. Before layout, width and height
    // are 0, so asteroids added then sit at the centre.
    val radius = minOf(width, height) / 3
    asteroid.translationX = radius * cos(angle).toFloat()
    asteroid.translationY = radius * sin(angle).toFloat()
    childContainer.addView(asteroid)
  }

  fun removeAllAsteroids() = childContainer.removeAllViews()

  /**
   * Cancelling leaves the alpha wherever the pulse stopped.
   */
  fun setPulsing(pulsing: Boolean) = if (pulsing) pulse.start() else pulse.cancel()

  fun start() = turn.start()
}

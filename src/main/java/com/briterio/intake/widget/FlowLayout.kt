/*
 * Measuring is left to FrameLayout; only placement changes, with children going left to right and
 * dropping to a new row when the next one would overflow.
 */
package com.briterio.intake.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Rows of children with their margins, wrapping at its width. */
class FlowLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    var x = paddingLeft
    var y = paddingTop
    var bottom = y
    for (i in 0 until childCount) {
      val child = getChildAt(i)
      val params = child.layoutParams as LayoutParams
      val width = params.leftMargin + child.measuredWidth + params.rightMargin
      // The x > paddingLeft check keeps a child wider than the row alone on its row rather than
      // wrapping it again. With a width of 300, no padding and 120-wide children, the third child
      // would start at 240, and 240 + 120 = 360 > 300, so it wraps.
      if (x > paddingLeft && x + width > r - l - paddingRight) {
        x = paddingLeft
        // The next row starts below the lowest bottom margin of the row before.
        y = bottom
      }
      val left = x + params.leftMargin
      val top = y + params.topMargin
      child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
      x += width
      bottom = maxOf(bottom, top + child.measuredHeight + params.bottomMargin)
    }
  }
}

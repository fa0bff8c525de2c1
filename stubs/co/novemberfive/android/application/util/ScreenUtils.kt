/* Stands in for the November Five Android library. */
package co.novemberfive.android.application.util

import android.content.Context

object ScreenUtils {
  fun dp2px(context: Context, dp: Float) = dp * context.resources.displayMetrics.density

  fun getWidthPx(context: Context) = context.resources.displayMetrics.widthPixels
}

/* Stands in for the November Five Android library. */
package co.novemberfive.android.ui.util

import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener

fun View.afterLayout(action: () -> Unit) = viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    viewTreeObserver.removeOnGlobalLayoutListener(this)
    action()
  }
})

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/*
 * Activity that hosts the intake pages. onCreate draws one dot per page and shows the first page;
 * each page then calls moveToNextPage to replace itself with the next.
 */
package com.briterio.intake

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.briterio.selectfavorites.R
import com.briterio.selectfavorites.view.SelectFavoritesIntakeFragment
import kotlinx.android.synthetic.main.intake_activity.*

/** Shows the intake pages one at a time, under a dot a page. */
class IntakeActivity : Activity() {
  private val pages = mutableListOf<IntakeFragment>(SelectFavoritesIntakeFragment())

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.intake_activity)
    // Counted before moveToNextPage removes the first page; counted afterwards, it would be one
    // dot short.
    intakeIndicator.text = "•".repeat(pages.size)
    moveToNextPage()
  }

  fun moveToNextPage(): Boolean {
    // An empty list gives false and leaves the current page on screen.
    val page = pages.removeFirstOrNull() ?: return false
    fragmentManager.beginTransaction().replace(R.id.intakePage, page).commitNow()
    page.userVisibleHint = true
    return true
  }

  fun setIndicatorShown(shown: Boolean) {
    intakeIndicator.visibility = if (shown) View.VISIBLE else View.GONE
  }
}

/*
 * Robolectric tests that drive the intake through its views. start builds and idles
 * IntakeActivity, extension helpers read the flow layout's cells, and each test checks one
 * behaviour of the select-favourites page: which artists are offered, the slide-in and its
 * analytics event, stored favourites, paging with More, and Done.
 */
package com.briterio.intake

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.briterio.base.R
import com.briterio.performers.model.provider.ArtistDataProvider
import com.squareup.picasso.PicassoProvider
import kotlinx.android.synthetic.main.intake_activity.*
import kotlinx.android.synthetic.main.selectfavorites_intake_fragment.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** Starts the intake, with Picasso's provider as Android would. */
fun start(): IntakeActivity {
  Robolectric.setupContentProvider(PicassoProvider::class.java)
  // setup() takes the activity through create, start and resume; idling afterwards lets the
  // delayed work on the first page run.
  return Robolectric.buildActivity(IntakeActivity::class.java).setup().get().also { idle() }
}

/**
 * Runs main-looper tasks due within the next 3000 ms.
 */
fun idle() = ShadowLooper.idleMainLooper(3000)

/** The start: prints the views shown. */
@RunWith(RobolectricTestRunner::class)
class Launcher {
  @Test
  fun show() = print(start().window.decorView)

  // Walks only the shown views, depth first, printing each one's class, id name, text and
  // description.
  private fun print(view: View) {
    if (!view.isShown) return
    // NO_ID is -1, so only views with a set id look up a resource name.
    val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
    println("${view.javaClass.simpleName} $id ${(view as? TextView)?.text ?: ""} ${view.contentDescription ?: ""}")
    if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
  }
}

@RunWith(RobolectricTestRunner::class)
class IntakeTest {
  private fun IntakeActivity.cells() = (0 until flowlayout.childCount).map { flowlayout.getChildAt(it) }

  private fun IntakeActivity.titles() = cells().map { it.title() }

  /**
   * Names of the artists flagged for intake, read straight from the asset to compare against the
   * screen.
   */
  private fun IntakeActivity.intake() = ArtistDataProvider(this).all.filter { it.show_in_intake }.map { it.name }

  private fun View.title() = findViewById<TextView>(R.id.inactive_title)!!.text.toString()

  private fun View.active() = findViewById<View>(R.id.active_container)!!.isShown

  @Test
  fun opensWithIntakeArtists() {
    val activity = start()
    val titles = activity.titles()
    // A page shows one to eight cells, without duplicates, all of them intake artists.
    assertTrue(titles.size in 1..8 && titles.distinct() == titles && activity.intake().containsAll(titles))
    assertTrue(activity.galaxyLayout.childContainer.childCount in 1..5)
  }

  @Test
  fun shownPageSlidesInAndHidesIndicator() {
    val activity = start()
    // Expects the slide-in to finish within the idle done by start, leaving both translations
    // summing to 0.
    assertEquals(0f, activity.favoritesContainer.translationY + activity.galaxyLayout.translationY)
    assertFalse(activity.intakeIndicator.isShown)
    // The page's view event must be the first Analytics log.
    assertEquals("favourites_select_view", ShadowLog.getLogsForTag("Analytics")[0].msg)
  }

  @Test
  fun tapFlipsAndStoresFavourite() {
    val activity = start()
    val cell = activity.cells()[0]
    cell.performClick()
    assertTrue(cell.active())
    cell.performClick()
    assertFalse(cell.active())
    activity.cells().forEach { it.performClick() }
    // The first cell ends up clicked three times and every other cell once, so the whole first
    // page is favourited. A second activity reads the same preferences, so a cell there is active
    // exactly when its title was on the first page.
    for (newCell in start().cells()) assertEquals(newCell.title() in activity.titles(), newCell.active())
  }

  @Test
  @Config(qualifiers = "w320dp-h260dp") // one row a page
  fun moreShowsEveryIntakeArtistOnceThenHides() {
    val activity = start()
    val shown = activity.titles().toMutableList()
    while (activity.btnMore.isShown) {
      activity.btnMore.performClick()
      idle()
      shown += activity.titles()
    }
    // Comparing sorted lists catches both missing artists and artists shown twice across pages.
    assertEquals(activity.intake().sortedBy { it }, shown.sorted())
    assertFalse(activity.btnMore.isEnabled)
  }

  @Test
  fun doneClosesIntakeAndRecordsSeen() {
    val activity = start()
    activity.btnDone.performClick()
    val prefs = activity.getSharedPreferences("com.briterio.selectfavorites", 0)
    // Mode 0 is MODE_PRIVATE; this is the module's preferences file.
    assertTrue(activity.isFinishing && prefs.getBoolean("Intake.Seen", false))
  }
}

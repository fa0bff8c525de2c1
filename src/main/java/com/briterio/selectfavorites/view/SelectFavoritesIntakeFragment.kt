/*
 * Runs an intake screen where the user marks favorite artists. The artists flagged
 * `show_in_intake` are shuffled into a deque, and `loadNextPage` pops them into pages of name
 * cells in `flowlayout`, with a few circular images added to `galaxyLayout`. Each cell toggles the
 * artist's favorite state in `FavoritesDataProvider` and reports the change to analytics. The More
 * button fades both layouts out and back in before it loads the next page. The Done button moves
 * on to the next page or finishes the activity, then stores the `Intake.Seen` flag in the module's
 * shared prefs.
 */
package com.briterio.selectfavorites.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import butterknife.ButterKnife

import co.novemberfive.android.application.util.ScreenUtils
import co.novemberfive.android.ui.util.afterLayout
import co.novemberfive.android.ui.util.onClick
import co.novemberfive.android.ui.widget.NoveTextView

import com.briterio.base.CoreApp
import com.briterio.base.IModule
import com.briterio.base.analytics.Analytics
import com.briterio.base.model.provider.DataProviders
import com.briterio.intake.IntakeFragment
import com.briterio.intake.util.CircleTransformation
import com.briterio.performers.model.database.entity.Artist
import com.briterio.performers.model.provider.ArtistDataProvider
import com.briterio.performers.model.provider.FavoritesDataProvider
import com.briterio.selectfavorites.R
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.selectfavorites_intake_fragment.*

import java.util.ArrayDeque

class SelectFavoritesIntakeFragment : IntakeFragment() {
  /**
   * Changes by one on each cell tap: up when an artist is favorited, down when one is unfavorited.
   */
  private var favoritedArtistsCount = 0
  private val favoritesDataProvider by lazy { DataProviders.from(this)[FavoritesDataProvider::class.java] }
  private val artistDataProvider by lazy { DataProviders.from(this)[ArtistDataProvider::class.java] }
  /**
   * Pages consume this deque: each shown artist is popped and leaves it, so a later page never
   * repeats an artist.
   */
  private val artists by lazy { ArrayDeque(artistDataProvider.all.filter { it.show_in_intake }.shuffled()) }
  private val handler = Handler(Looper.getMainLooper())

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.selectfavorites_intake_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupGalaxy()
    val context = view.context


    flowlayout.removeAllViews()
    galaxyLayout.removeAllAsteroids()

    btnDone.onClick {
      if (!moveToNextPage()) {
        activity?.finish()
      }

      CoreApp.from(context).getModuleFeature("com.briterio.selectfavorites", IModule::class.java)?.getModuleSharedPrefs(context)?.edit()?.putBoolean("Intake.Seen", true)?.apply()
    }

    btnMore.onClick {
      // With an empty deque, `loadNextPage` would clear the current page and add nothing, so the
      // fade is skipped.
      if (artists.isEmpty()) return@onClick // Prevent hiding

      galaxyLayout.childContainer.animate().alpha(0f).setListener(null)

      // The next page is built only after the fade-out ends, so the old cells vanish before they
      // are replaced; then both layouts fade back in.
      flowlayout.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          super.onAnimationEnd(animation)
          flowlayout.alpha = 0f
          flowlayout.animate().alpha(1f).setListener(null)
          galaxyLayout.childContainer.animate().alpha(1f).setListener(null)
          loadNextPage(context)
        }
      })
    }

    view.afterLayout {
      // Both containers start pushed down by the height of the favorites container;
      // `setUserVisibleHint` later slides them back to zero.
      favoritesContainer.translationY = favoritesContainer.height.toFloat()
      galaxyLayout.translationY = favoritesContainer.height.toFloat() / 3f
      // Touching the lazy property builds the filtered, shuffled deque on a background thread.
      // Kotlin's default lazy is synchronized, so a main-thread read waits for that build or
      // reuses its result.
      Thread { artists }.start()
      view.postDelayed({ loadNextPage(context) }, 200)
    }
  }

  fun loadNextPage(context: Context) {
    // The call may come from a delayed post or an animation end after the view is gone.
    if (view == null) return

    galaxyLayout.removeAllAsteroids()
    flowlayout.removeAllViews()

    val padding = ScreenUtils.dp2px(context, 10f).toInt()
    val paddingTop = ScreenUtils.dp2px(context, 5f).toInt()
    val listPaddingStart = ScreenUtils.dp2px(flowlayout.context, 20f).toInt()
    val listPaddingEnd = ScreenUtils.dp2px(flowlayout.context, 20f).toInt()
    val listHeight = flowlayout.measuredHeight - listPaddingEnd * 2
    val listWidth = ScreenUtils.getWidthPx(flowlayout.context) - listPaddingStart * 2

    var rowWidth = 0
    var rowY = 0

    // A page holds at most 8 cells. It can end sooner when the next row would not fit the list
    // height.
    while (!artists.isEmpty() && flowlayout.childCount < 8) {
      val artist = artists.pop()
      // When there is no context, the popped artist is not pushed back and is skipped for good.
      val v = createTextView(artist, listWidth) ?: continue

      // This tracks the width left in the current row. For example, with a list width of 1000 px,
      // padding of 20 px and cells 300 px wide, the row width goes 0 → 340 → 680. A third cell
      // would need 1020, which is not below 1000, so it starts a new row with a width of 340.
      if (listWidth > v.measuredWidth + padding * 2 + rowWidth) {
        rowWidth += v.measuredWidth + padding * 2

        if (listWidth == v.measuredWidth + padding * 2) {
          rowY += v.measuredHeight + paddingTop * 2
        }
      } else {
        // The cell starts a new row. The loop stops once that row would pass the list height, and
        // the artist just popped is put back for the next page.
        rowY += v.measuredHeight + paddingTop * 2
        if (listHeight <= rowY) { artists.push(artist); break }

        rowWidth = v.measuredWidth + padding * 2
      }

      val imageView = createImageView(artist)
      if (imageView != null) {
        // Only the first 5 artists with images get an asteroid. The alpha falls by 1/15 per
        // existing child, so the first is 1.0 and the fifth is about 0.73.
        if (galaxyLayout.childContainer.childCount < 5) {
          imageView.alpha = 1.0f - galaxyLayout.childContainer.childCount / 15f
          galaxyLayout.addAsteroid(imageView)
        }
      }

      flowlayout.addView(v)
    }

    // The More button is hidden and disabled once the deque is drained, including when this page
    // took the last artist.
    if (artists.isEmpty()) {
      btnMore.visibility = View.INVISIBLE
      btnMore.isEnabled = false
    }
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (isVisibleToUser) {
      Analytics.getAnalytics().trackFavouritesSelectView()
      // The delayed block runs 700 ms later. By then the view may be destroyed, which is why the
      // views are reached with safe calls.
      handler.postDelayed({
        // The indicator is hidden only if the page is still visible when the delay ends.
        if (userVisibleHint) {
          setIndicatorShown(false)
        }

        favoritesContainer?.animate()?.setDuration(400)?.setInterpolator(DecelerateInterpolator())?.translationY(0f)?.start()
        galaxyLayout?.animate()?.setDuration(400)?.setInterpolator(DecelerateInterpolator())?.translationY(0f)?.start()

      }, 700)
    }
  }

  private fun createImageView(artist: Artist): ImageView? {
    val context = context ?: return null

    // Artists without a `lineup_image` get no asteroid.
    if (artist.lineup_image != null) {
      val size = ScreenUtils.dp2px(context, 24f).toInt()
      val view = ImageView(context)
      view.layoutParams = FrameLayout.LayoutParams(size, size)
      view.minimumWidth = size
      view.minimumHeight = size
      view.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
      // Picasso loads the URL for the 24 dp size into the view and crops it to a circle.
      Picasso.get().load(artist.lineup_image.getUrl(size)).transform(CircleTransformation()).into(view)

      return view
    }

    return null
  }

  private fun createTextView(artist: Artist, maxWidth: Int): View? {
    val context = context ?: return null
    val view = LayoutInflater.from(context).inflate(com.briterio.base.R.layout.intake_view_cell, flowlayout, false)
    val activeContainer = ButterKnife.findById<FrameLayout>(view, com.briterio.base.R.id.active_container)
    val inactiveContainer = ButterKnife.findById<FrameLayout>(view, com.briterio.base.R.id.inactive_container)
    val activeTitle = ButterKnife.findById<NoveTextView>(view, com.briterio.base.R.id.active_title)
    val inactiveTitle = ButterKnife.findById<NoveTextView>(view, com.briterio.base.R.id.inactive_title)

    activeTitle.maxWidth = maxWidth
    inactiveTitle.maxWidth = maxWidth

    activeTitle.text = artist.name
    inactiveTitle.text = artist.name

    if (artist.guessIfHeadliner()) {
      view.contentDescription = "headliner"
    }

    // A cell shows exactly one container, active when the artist is already a favorite and
    // inactive when not.
    if (favoritesDataProvider.isFavoritedArtist(artist.id)) {
      inactiveContainer.visibility = View.GONE
    } else {
      activeContainer.visibility = View.GONE
    }

    view.setOnClickListener {
      // The current state is read from the provider on each tap rather than from the views, so the
      // toggle follows the stored favorite state.
      val isFavorite = favoritesDataProvider.isFavoritedArtist(artist.id)
      if (isFavorite) {
        favoritedArtistsCount--
        ButterKnife.findById<View>(view, com.briterio.base.R.id.inactive_container).visibility = View.VISIBLE
        ButterKnife.findById<View>(view, com.briterio.base.R.id.active_container).visibility = View.GONE
      } else {
        favoritedArtistsCount++
        ButterKnife.findById<View>(view, com.briterio.base.R.id.inactive_container).visibility = View.GONE
        ButterKnife.findById<View>(view, com.briterio.base.R.id.active_container).visibility = View.VISIBLE
      }

      favoritesDataProvider.setFavoritedArtist(artist.id, !isFavorite)

      if (!isFavorite) {
        Analytics.getAnalytics().trackArtistFavouriteAdd(artist.name ?: "", artist.id.toString())
      } else {
        Analytics.getAnalytics().trackArtistFavouriteRemove(artist.name ?: "", artist.id.toString())
      }
    }

    // A spec of 0 is `UNSPECIFIED`, so each part measures to its content. `loadNextPage` reads the
    // resulting `measuredWidth` and `measuredHeight` before the cell is attached.
    activeTitle.measure(0, 0)
    inactiveTitle.measure(0, 0)
    activeContainer.measure(0, 0)
    inactiveContainer.measure(0, 0)
    view.measure(0, 0)

    return view
  }

  private fun setupGalaxy() {
    galaxyLayout.setPulsing(true)

    if (galaxyLayout == null) return
    // `start` is posted so it runs on the main thread after the pending layout pass.
    galaxyLayout.post { galaxyLayout.start() }
  }
}

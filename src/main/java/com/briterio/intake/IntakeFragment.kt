/*
 * Base for intake pages; outside an IntakeActivity both calls do nothing, and moveToNextPage gives
 * false.
 */
package com.briterio.intake

import android.app.Fragment

abstract class IntakeFragment : Fragment() {
  fun moveToNextPage() = (activity as? IntakeActivity)?.moveToNextPage() ?: false

  fun setIndicatorShown(shown: Boolean) = (activity as? IntakeActivity)?.setIndicatorShown(shown)
}

/* Stands in for the November Five Android library. */
package co.novemberfive.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class NoveTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

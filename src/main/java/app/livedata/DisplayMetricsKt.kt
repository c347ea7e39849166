package app.livedata

import android.util.DisplayMetrics
import utils.MathUtils

/**
 * Convert dp to px.
 */
fun DisplayMetrics.dpToPx(dp: Int): Int = MathUtils.roundToInt(density * dp)

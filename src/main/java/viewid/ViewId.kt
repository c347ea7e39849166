package viewid

import android.view.View
import androidx.core.view.ViewCompat

/**
 * The view's id, first generating and assigning a new one when it has none.
 */
fun View.ensureViewId(): Int =
  id.takeIf { it > View.NO_ID } ?: ViewCompat.generateViewId().also { id = it }

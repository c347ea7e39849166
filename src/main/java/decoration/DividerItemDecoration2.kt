package decoration

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A list divider drawn with the given drawable (the platform's list divider when none is given).
 * Orientation 1 is vertical, as in [DividerItemDecoration].
 */
class DividerItemDecoration2 @JvmOverloads constructor(
    context: Context,
    @DrawableRes drawableRes: Int = 0,
    orientation: Int = VERTICAL,
) : DividerItemDecoration(context, orientation) {
    init {
        if (drawableRes != 0) {
            ContextCompat.getDrawable(context, drawableRes)?.let { setDrawable(it) }
        }
    }
}

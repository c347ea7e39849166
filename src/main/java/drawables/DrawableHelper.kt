package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** Drawables tinted for where they are shown. */
object DrawableHelper {
    /** The drawable [drawableRes] in [color]; null when there is no such drawable. */
    @JvmStatic
    fun getTintedDrawable(context: Context, @ColorInt color: Int, @DrawableRes drawableRes: Int): Drawable? =
        AppCompatResources.getDrawable(context, drawableRes)?.mutate()?.apply { setTint(color) }
}

package bindingadapters

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

/** Binding adapters for text views. */
object ViewBindingAdapters {

    /** Puts [drawable] at the end of the text, keeping the other compound drawables. */
    @JvmStatic
    fun setDrawableEnd(view: TextView, drawable: Drawable?) {
        val current = view.compoundDrawablesRelative
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(current[0], current[1], drawable, current[3])
    }

    @JvmStatic
    fun setTextAppearance(view: TextView, @StyleRes style: Int?) {
        if (style != null && style != 0) TextViewCompat.setTextAppearance(view, style)
    }

    /** Shown when [visible] is true; gone otherwise. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) = BindingAdapters.setVisible(view, visible)
}

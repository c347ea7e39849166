/*
 * Paints a button's background with the given color and picks a readable text color: the brand
 * contrasting color when it equals the brand color, otherwise ColorUtils.getContrastingColor.
 */
package com.weldaza.fma.util;

import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.weldaza.yogasenses.R;

public class ButtonColorHelper {

    public static void setButtonColor(Button button, @ColorInt int color) {
        button.setTextColor(color == ContextCompat.getColor(button.getContext(), R.color.brandColor) ?
            ContextCompat.getColor(button.getContext(), R.color.brandContrastingColor) : ColorUtils.getContrastingColor(color));
        button.setBackgroundColor(color);
    }
}

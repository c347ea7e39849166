/*
 * Stores tinted copies of drawables in two nested maps, keyed by drawable resource and then by
 * tint color, which are created on first use. A tint of 0 leaves the drawable untinted. The base
 * drawable is loaded and tinted on every call, but it is stored only when no entry exists for that
 * pair yet; otherwise the stored one is returned. Each result is mutated before it is returned.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class TintedDrawableCache {

    private ArrayMap<Integer, ArrayMap<Integer, Drawable>> drawableCache;

    private void ensureCache() {
        drawableCache = drawableCache == null ? new ArrayMap<>() : drawableCache;
    }

    @Nullable
    public Drawable getTintedDrawable(Context context, @DrawableRes int drawableRes, @ColorInt int tintColor) {
        ensureCache();
        // Inner map for this drawable, or null when this resource has not been cached yet.
        ArrayMap<Integer, Drawable> tintedDrawable = drawableCache.get(drawableRes);
        Drawable baseDrawable = AppCompatResources.getDrawable(context, drawableRes);
        if (baseDrawable != null) {
            Drawable modifiedBackgroundDrawable = DrawableCompat.wrap(baseDrawable);
            // 0 (transparent) means no tint
            if (tintColor != 0) {
                // mutate is called before tinting so the tint does not spread to other users of
                // the same resource drawable.
                DrawableCompat.setTint(modifiedBackgroundDrawable.mutate(), tintColor);
            }
            if (tintedDrawable == null) {
                tintedDrawable = new ArrayMap<>();
                tintedDrawable.put(tintColor, modifiedBackgroundDrawable);
                drawableCache.put(drawableRes, tintedDrawable);
            } else if (!tintedDrawable.containsKey(tintColor)) {
                tintedDrawable.put(tintColor, modifiedBackgroundDrawable);
            }
            // For a repeat pair this returns the drawable stored on the first call, not the one
            // built just above.
            return tintedDrawable.get(tintColor).mutate();

        }
        // Returned when the resource cannot be loaded; nothing is cached in that case.
        return null;
    }

    @Nullable
    public Drawable getTintedDrawableByRes(Context context, @DrawableRes int drawableRes, @ColorRes int tintColor) {
        // A color resource of 0 maps to 0, which means no tint.
        return getTintedDrawable(context, drawableRes, tintColor != 0 ? ContextCompat.getColor(context, tintColor) : 0);
    }
}

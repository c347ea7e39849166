/*
 * Converts dp to pixels by display density, rounded: 10 dp at density 2.625 gives 26.
 */
package com.galrelor.android.views;

import android.content.Context;

/** View measurement helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

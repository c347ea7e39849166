/* Stand-in for Google Play Instant's InstantApps (com.google.android.instantapps:instantapps, not served by any registry here), which Stripe's payment controller asks: only the member called. */
package com.google.android.instantapps;

import android.content.Context;

public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}

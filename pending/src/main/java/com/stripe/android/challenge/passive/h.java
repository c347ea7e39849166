/*
 * Supplies a DurationProvider: c passes g.a.a() through yo.h.c, get delegates to c, and a returns
 * the instance held by the nested holder.
 */
package com.stripe.android.challenge.passive;

import com.stripe.android.core.utils.DurationProvider;

public final class h implements yo.e<DurationProvider> {

    // Holds the single shared instance, created on first use.
    private static final class a_2 {
        static final h a = new h();
    }

    public static h a() {
        return a_2.a;
    }

    public static DurationProvider c() {
        return yo.h.c(g.a.a());
    }

    @Override
    public DurationProvider get() {
        return c();
    }
}

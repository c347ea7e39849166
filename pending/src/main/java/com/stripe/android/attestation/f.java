/*
 * Supplies a DurationProvider: c passes the result of e.a.a() through yo.h.c, get delegates to c,
 * and a returns the one instance held by the nested holder.
 */
package com.stripe.android.attestation;

import com.stripe.android.core.utils.DurationProvider;

import yo.h;

public final class f implements yo.e<DurationProvider> {

    // Holds the single shared instance, created on first use.
    private static final class a_2 {
        static final f a = new f();
    }

    public static f a() {
        return a_2.a;
    }

    public static DurationProvider c() {
        return h.c(e.a.a());
    }

    @Override
    public DurationProvider get() {
        return c();
    }
}

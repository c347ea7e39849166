/*
 * Gets a Context for an Application by passing e.a.b(application) through yo.h.c.
 */
package com.stripe.android.attestation;

import android.app.Application;
import android.content.Context;

import yo.h;

public final class g implements yo.e<Context> {
    public static Context a(Application application) {
        return h.c(e.a.b(application));
    }
}

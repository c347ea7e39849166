/*
 * Builds l3_2 objects: a() wraps an i<ErrorReporter>, get() reads a reporter from it on each call
 * and hands it to c(), which constructs a new l3_2.
 */
package com.stripe.android.ui.core.elements;

import com.stripe.android.payments.core.analytics.ErrorReporter;

import yo.e;
import yo.i;

public final class m3_2 implements e<l3_2> {
    private final i<ErrorReporter> a;

    private m3_2(i<ErrorReporter> provider) {
        this.a = provider;
    }

    public static m3_2 a(i<ErrorReporter> provider) {
        return new m3_2(provider);
    }

    public static l3_2 c(ErrorReporter errorReporter) {
        return new l3_2(errorReporter);
    }

    @Override
    public l3_2 get() {
        return c(this.a.get());
    }
}

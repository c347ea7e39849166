/*
 * Supplies a Context derived from an Application: get() reads the held Application provider on
 * each call and hands the result to provideContext, which passes it through r1_2.a.h and then
 * through yo.h.c before returning it.
 */
package com.stripe.android.common.taptoadd;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextFactory implements yo.e<Context> {
    private final yo.i<Application> applicationProvider;

    private ApplicationContextFactory(yo.i<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationContextFactory create(yo.i<Application> applicationProvider) {
        return new ApplicationContextFactory(applicationProvider);
    }

    public static Context provideContext(Application application) {
        return yo.h.c(r1_2.a.h(application));
    }

    @Override
    public Context get() {
        return provideContext(this.applicationProvider.get());
    }
}

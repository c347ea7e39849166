/*
 * Builds a com.stripe.android.uicore.image.v_2 from a Context: get() pulls the Context from the
 * held provider each time and passes it to provideImageLoader, which runs it through r1_2.a.e and
 * returns yo.h.c of that result.
 */
package com.stripe.android.common.taptoadd;

import android.content.Context;

public final class ImageLoaderFactory implements yo.e<com.stripe.android.uicore.image.v_2> {
    private final yo.i<Context> contextProvider;

    private ImageLoaderFactory(yo.i<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ImageLoaderFactory create(yo.i<Context> contextProvider) {
        return new ImageLoaderFactory(contextProvider);
    }

    public static com.stripe.android.uicore.image.v_2 provideImageLoader(Context context) {
        return yo.h.c(r1_2.a.e(context));
    }

    @Override
    public com.stripe.android.uicore.image.v_2 get() {
        return provideImageLoader(this.contextProvider.get());
    }
}

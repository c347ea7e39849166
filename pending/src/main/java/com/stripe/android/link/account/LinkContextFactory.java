/*
 * Makes a d from the Context that the stored source returns; get() reads the source on every call,
 * so each call builds a separate d.
 */
package com.stripe.android.link.account;

import android.content.Context;

public final class LinkContextFactory implements yo.e<d> {
    private final yo.i<Context> contextProvider;

    private LinkContextFactory(yo.i<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static LinkContextFactory newInstance(yo.i<Context> contextProvider) {
        return new LinkContextFactory(contextProvider);
    }

    public static d provideInstance(Context context) {
        return new d(context);
    }

    @Override
    public d get() {
        return provideInstance(this.contextProvider.get());
    }
}

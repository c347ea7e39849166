/*
 * Builds a DefaultAnalyticsRequestExecutor from two held sources. Each get() reads a d value and a
 * CoroutineContext from them and passes both to newInstance, so every call yields a new executor.
 * Callers go through create because the constructor is private.
 */
package com.stripe.android.core.networking;

import kotlin.coroutines.CoroutineContext;

import ll.d;

import yo.e;
import yo.i;

public final class DefaultAnalyticsRequestExecutorFactory implements e<DefaultAnalyticsRequestExecutor> {
    private final i<CoroutineContext> contextProvider;
    private final i<d> dataProvider;

    /**
     * The d source comes first and the context source second, the reverse of the field declaration
     * order, and create keeps that same order.
     */
    private DefaultAnalyticsRequestExecutorFactory(i<d> provider, i<CoroutineContext> provider2) {
        this.dataProvider = provider;
        this.contextProvider = provider2;
    }

    public static DefaultAnalyticsRequestExecutorFactory create(i<d> provider, i<CoroutineContext> provider2) {
        return new DefaultAnalyticsRequestExecutorFactory(provider, provider2);
    }

    public static DefaultAnalyticsRequestExecutor newInstance(d data, CoroutineContext coroutineContext) {
        return new DefaultAnalyticsRequestExecutor(data, coroutineContext);
    }

    @Override
    public DefaultAnalyticsRequestExecutor get() {
        return newInstance(this.dataProvider.get(), this.contextProvider.get());
    }
}

/*
 * Keeps one shared factory, created lazily by the JVM when getInstance first loads
 * SingletonHolder; only the factory is shared, since each get() calls r1_2.a.f() again through
 * provideCoroutineScope.
 */
package com.stripe.android.common.taptoadd;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeFactory implements yo.e<CoroutineScope> {

    private static final class SingletonHolder {
        static final CoroutineScopeFactory INSTANCE = new CoroutineScopeFactory();
    }

    public static CoroutineScopeFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static CoroutineScope provideCoroutineScope() {
        return yo.h.c(r1_2.a.f());
    }

    @Override
    public CoroutineScope get() {
        return provideCoroutineScope();
    }
}

/*
 * Supplies a CoroutineScope by passing b.a.a() to h.c, both in the static provideScope and in
 * get(). create() always returns the same holder-held instance. That one provider object is
 * shared, but each get() call runs provideScope again.
 */
package com.stripe.android.paymentelement.confirmation.cardart;

import kotlinx.coroutines.CoroutineScope;

import yo.e;
import yo.h;

public final class CoroutineScopeProvider implements e<CoroutineScope> {

    /**
     * The nested holder class is initialised only when create() first touches it, so the shared
     * instance is made lazily, and Java class initialisation guarantees it is made only once.
     */
    private static final class InstanceHolder {
        static final CoroutineScopeProvider INSTANCE = new CoroutineScopeProvider();
    }

    public static CoroutineScopeProvider create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineScope provideScope() {
        return h.c(b.a.a());
    }

    @Override
    public CoroutineScope get() {
        return provideScope();
    }
}

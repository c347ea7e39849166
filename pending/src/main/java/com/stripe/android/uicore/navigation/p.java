/*
 * Creates o objects: a() returns one shared p kept in the nested holder class, which the JVM
 * initializes on first access, and get() delegates to c() for a fresh o.
 */
package com.stripe.android.uicore.navigation;

import yo.e;

public final class p implements e<o> {

    private static final class a_2 {
        static final p a = new p();
    }

    public static p a() {
        return a_2.a;
    }

    public static o c() {
        return new o();
    }

    @Override
    public o get() {
        return c();
    }
}

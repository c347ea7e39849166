/*
 * Hands out new r0_2 objects. getInstance returns one shared s0_2, created lazily by the nested
 * holder, while get() and newInstance build a fresh r0_2 on every call.
 */
package com.stripe.android.link;

import yo.e;

public final class s0_2 implements e<r0_2> {

    private static final class SingletonHolder {
        static final s0_2 INSTANCE = new s0_2();
    }

    public static s0_2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static r0_2 newInstance() {
        return new r0_2();
    }

    @Override
    public r0_2 get() {
        return newInstance();
    }
}

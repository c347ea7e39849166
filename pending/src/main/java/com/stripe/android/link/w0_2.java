/*
 * Hands out new v0_2 objects. getInstance returns one shared w0_2, created lazily by the nested
 * holder, while get() and newInstance build a fresh v0_2 on every call.
 */
package com.stripe.android.link;

import yo.e;

public final class w0_2 implements e<v0_2> {

    private static final class SingletonHolder {
        static final w0_2 INSTANCE = new w0_2();
    }

    public static w0_2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static v0_2 newInstance() {
        return new v0_2();
    }

    @Override
    public v0_2 get() {
        return newInstance();
    }
}

/*
 * Hands out new y_2 objects. getInstance returns one shared z_2, built lazily by the nested holder
 * on first use, while get() and newInstance build a fresh y_2 on each call.
 */
package com.stripe.android.core.networking;

import yo.e;

public final class z_2 implements e<y_2> {

    private static final class SingletonHolder {
        static final z_2 INSTANCE = new z_2();
    }

    public static z_2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static y_2 newInstance() {
        return new y_2();
    }

    @Override
    public y_2 get() {
        return newInstance();
    }
}

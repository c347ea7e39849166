/*
 * Produces o.c_2 objects from two sources of Function0<String>. get() reads one function from each
 * source and passes them to newInstance, which builds a new o.c_2 on every call.
 */
package com.stripe.android.core.networking;

import kotlin.jvm.functions.Function0;

import yo.e;
import yo.i;

public final class p implements e<o.c_2> {
    private final i<Function0<String>> nameProvider;
    private final i<Function0<String>> versionProvider;

    private p(i<Function0<String>> provider, i<Function0<String>> provider2) {
        this.nameProvider = provider;
        this.versionProvider = provider2;
    }

    public static p create(i<Function0<String>> provider, i<Function0<String>> provider2) {
        return new p(provider, provider2);
    }

    /**
     * Because newInstance is static, it can build an o.c_2 from two ready functions without any p
     * instance; the first argument comes from nameProvider in get().
     */
    public static o.c_2 newInstance(Function0<String> function0, Function0<String> function02) {
        return new o.c_2(function0, function02);
    }

    @Override
    public o.c_2 get() {
        return newInstance(this.nameProvider.get(), this.versionProvider.get());
    }
}

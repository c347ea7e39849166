/*
 * Builds a v_2 from a Context and an o provider; the Context is fetched on each get() call while
 * the o provider is handed over unresolved.
 */
package com.stripe.android.common.taptoadd;

import android.content.Context;

import com.stripe.android.o;

public final class TapToAddHelperFactory2 implements yo.e<v_2> {
    private final yo.i<Context> contextProvider;
    private final yo.i<o> configProvider;

    private TapToAddHelperFactory2(yo.i<Context> contextProvider, yo.i<o> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static TapToAddHelperFactory2 create(yo.i<Context> contextProvider, yo.i<o> configProvider) {
        return new TapToAddHelperFactory2(contextProvider, configProvider);
    }

    public static v_2 provideTapToAddHelper(Context context, fp.a_2<o> configProvider) {
        return new v_2(context, configProvider);
    }

    @Override
    public v_2 get() {
        // configProvider goes in as the provider itself, not its value, so no o is fetched here;
        // the parameter type fp.a_2<o> accepts this yo.i<o> field as it stands.
        return provideTapToAddHelper(this.contextProvider.get(), this.configProvider);
    }
}

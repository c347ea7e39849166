/*
 * Builds a y_2 from four sources: a jm.c_2.a_2 value, a String, a LinkActivityContract and a k
 * account value. get() reads each source once per call and passes the values positionally to
 * newInstance, which forwards them to the y_2 constructor.
 */
package com.stripe.android.link;

import com.stripe.android.link.account.k;

import yo.e;
import yo.i;

public final class z_2 implements e<y_2> {
    private final i<jm.c_2.a_2> argsProvider;
    private final i<k> accountProvider;
    private final i<LinkActivityContract> contractProvider;
    private final i<String> publishableKeyProvider;

    /**
     * Argument order is a_2, String, contract, then k. The String source is second here although
     * it is declared last among the fields.
     */
    private z_2(i<jm.c_2.a_2> provider, i<String> provider2, i<LinkActivityContract> provider3, i<k> provider4) {
        this.argsProvider = provider;
        this.publishableKeyProvider = provider2;
        this.contractProvider = provider3;
        this.accountProvider = provider4;
    }

    public static z_2 create(i<jm.c_2.a_2> provider, i<String> provider2, i<LinkActivityContract> provider3, i<k> provider4) {
        return new z_2(provider, provider2, provider3, provider4);
    }

    public static y_2 newInstance(jm.c_2.a_2 args, String publishableKey, LinkActivityContract linkActivityContract, k account) {
        return new y_2(args, publishableKey, linkActivityContract, account);
    }

    @Override
    public y_2 get() {
        // Reads all four sources per call, in newInstance order. Because each call creates a new
        // y_2, callers that need one shared y_2 must keep it themselves.
        return newInstance(this.argsProvider.get(), this.publishableKeyProvider.get(), this.contractProvider.get(), this.accountProvider.get());
    }
}

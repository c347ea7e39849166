/*
 * Builds e objects from a caller-supplied km.e plus two values read from stored sources. There is
 * no get(); createWallet takes the per-call km.e and adds the r and v_2 that the sources return at
 * that moment.
 */
package com.stripe.android.link.ui.wallet;

import com.stripe.android.link.r;
import com.stripe.android.link.v_2;

public final class WalletFactory {
    private final yo.i<r> configProvider;
    private final yo.i<v_2> linkStateProvider;

    private WalletFactory(yo.i<r> configProvider, yo.i<v_2> linkStateProvider) {
        this.configProvider = configProvider;
        this.linkStateProvider = linkStateProvider;
    }

    public static WalletFactory newInstance(yo.i<r> configProvider, yo.i<v_2> linkStateProvider) {
        return new WalletFactory(configProvider, linkStateProvider);
    }

    public static e provideInstance(km.e activityProvider, r linkConfiguration, v_2 linkState) {
        return new e(activityProvider, linkConfiguration, linkState);
    }

    /**
     * Each call reads both sources again and returns a new e.
     */
    public e createWallet(km.e activityProvider) {
        return provideInstance(activityProvider, this.configProvider.get(), this.linkStateProvider.get());
    }
}

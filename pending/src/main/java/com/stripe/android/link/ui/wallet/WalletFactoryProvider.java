/*
 * Adapts WalletFactory to the e.a_2 interface. a(...) forwards its km.e unchanged to createWallet,
 * and create() passes a new adapter to yo.f.a and returns the result.
 */
package com.stripe.android.link.ui.wallet;

public final class WalletFactoryProvider implements e.a_2 {
    private final WalletFactory walletFactory;

    WalletFactoryProvider(WalletFactory walletFactory) {
        this.walletFactory = walletFactory;
    }

    public static yo.i<e.a_2> create(WalletFactory walletFactory) {
        return yo.f.a(new WalletFactoryProvider(walletFactory));
    }

    @Override
    public e a(km.e activityProvider) {
        return this.walletFactory.createWallet(activityProvider);
    }
}

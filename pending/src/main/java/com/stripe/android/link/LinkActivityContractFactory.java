/*
 * Builds a LinkActivityContract from three sources: a NativeLinkActivityContract, a
 * WebLinkActivityContract and a d.a_2 value. Each get() reads all three and hands them to
 * newInstance in that order. Nothing is cached, so each call yields a new contract.
 */
package com.stripe.android.link;

import im.d;

import yo.e;
import yo.i;

public final class LinkActivityContractFactory implements e<LinkActivityContract> {
    private final i<d.a_2> accountContractProvider;
    private final i<NativeLinkActivityContract> nativeContractProvider;
    private final i<WebLinkActivityContract> webContractProvider;

    /**
     * Order is native, web, then d.a_2, although accountContractProvider is declared first among
     * the fields; create keeps the same order.
     */
    private LinkActivityContractFactory(i<NativeLinkActivityContract> provider, i<WebLinkActivityContract> provider2, i<d.a_2> provider3) {
        this.nativeContractProvider = provider;
        this.webContractProvider = provider2;
        this.accountContractProvider = provider3;
    }

    public static LinkActivityContractFactory create(i<NativeLinkActivityContract> provider, i<WebLinkActivityContract> provider2, i<d.a_2> provider3) {
        return new LinkActivityContractFactory(provider, provider2, provider3);
    }

    public static LinkActivityContract newInstance(NativeLinkActivityContract nativeLinkActivityContract, WebLinkActivityContract webLinkActivityContract, d.a_2 accountContract) {
        return new LinkActivityContract(nativeLinkActivityContract, webLinkActivityContract, accountContract);
    }

    @Override
    public LinkActivityContract get() {
        // Calls get() on each source once per call, so the native and web contracts come from
        // whatever their own sources return.
        return newInstance(this.nativeContractProvider.get(), this.webContractProvider.get(), this.accountContractProvider.get());
    }
}

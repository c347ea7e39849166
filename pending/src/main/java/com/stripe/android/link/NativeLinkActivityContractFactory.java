/*
 * Builds a NativeLinkActivityContract from a String source and a RequestSurface source. get()
 * reads both once per call and passes them to newInstance, so each call yields a new contract.
 */
package com.stripe.android.link;

import com.stripe.android.networking.RequestSurface;

import yo.e;
import yo.i;

public final class NativeLinkActivityContractFactory implements e<NativeLinkActivityContract> {
    private final i<String> publishableKeyProvider;
    private final i<RequestSurface> surfaceProvider;

    private NativeLinkActivityContractFactory(i<String> provider, i<RequestSurface> provider2) {
        this.publishableKeyProvider = provider;
        this.surfaceProvider = provider2;
    }

    public static NativeLinkActivityContractFactory create(i<String> provider, i<RequestSurface> provider2) {
        return new NativeLinkActivityContractFactory(provider, provider2);
    }

    /**
     * The String argument goes first and the RequestSurface second, matching the
     * NativeLinkActivityContract constructor; the static form needs no factory instance.
     */
    public static NativeLinkActivityContract newInstance(String publishableKey, RequestSurface requestSurface) {
        return new NativeLinkActivityContract(publishableKey, requestSurface);
    }

    @Override
    public NativeLinkActivityContract get() {
        return newInstance(this.publishableKeyProvider.get(), this.surfaceProvider.get());
    }
}

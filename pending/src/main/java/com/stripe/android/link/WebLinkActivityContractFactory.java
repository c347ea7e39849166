/*
 * Builds a WebLinkActivityContract from a j0_2 source and an ErrorReporter source. get() reads
 * both once per call and hands them to newInstance, so every call returns a new contract.
 */
package com.stripe.android.link;

import com.stripe.android.networking.j0_2;
import com.stripe.android.payments.core.analytics.ErrorReporter;

import yo.e;
import yo.i;

public final class WebLinkActivityContractFactory implements e<WebLinkActivityContract> {
    private final i<ErrorReporter> errorReporterProvider;
    private final i<j0_2> requestExecutorProvider;

    /**
     * The j0_2 source comes first and the error reporter second, the reverse of field declaration
     * order. newInstance and get() follow that same first-then-second order.
     */
    private WebLinkActivityContractFactory(i<j0_2> provider, i<ErrorReporter> provider2) {
        this.requestExecutorProvider = provider;
        this.errorReporterProvider = provider2;
    }

    public static WebLinkActivityContractFactory create(i<j0_2> provider, i<ErrorReporter> provider2) {
        return new WebLinkActivityContractFactory(provider, provider2);
    }

    public static WebLinkActivityContract newInstance(j0_2 requestExecutor, ErrorReporter errorReporter) {
        return new WebLinkActivityContract(requestExecutor, errorReporter);
    }

    @Override
    public WebLinkActivityContract get() {
        return newInstance(this.requestExecutorProvider.get(), this.errorReporterProvider.get());
    }
}

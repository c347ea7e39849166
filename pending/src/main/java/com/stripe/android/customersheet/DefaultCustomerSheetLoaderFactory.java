/*
 * Builds a DefaultCustomerSheetLoader from six sources: a k client, an nn.e value, a c_2 value, an
 * event reporter, an error reporter and a CoroutineContext. create wraps them in the private
 * constructor. Each get() reads all six once and hands them positionally to newInstance, which
 * forwards them to the loader constructor, so every call yields a new loader.
 */
package com.stripe.android.customersheet;

import com.stripe.android.customersheet.analytics.CustomerSheetEventReporter;
import com.stripe.android.payments.core.analytics.ErrorReporter;

import gm.k;

import kotlin.coroutines.CoroutineContext;

import qm.c_2;

import yo.e;
import yo.i;

public final class DefaultCustomerSheetLoaderFactory implements e<DefaultCustomerSheetLoader> {
    /**
     * Fields are declared in a different order from the constructor parameters. The c_2 source is
     * third in the argument order even though it is declared last.
     */
    private final i<k> clientProvider;
    private final i<nn.e> configProvider;
    private final i<CoroutineContext> contextProvider;
    private final i<CustomerSheetEventReporter> eventReporterProvider;
    private final i<ErrorReporter> errorReporterProvider;
    private final i<c_2> paymentMethodProvider;

    /**
     * Argument order is client, nn.e, c_2, event reporter, error reporter, context. It matches
     * newInstance and the reads in get(), and create passes its parameters through unchanged.
     */
    private DefaultCustomerSheetLoaderFactory(i<k> provider, i<nn.e> provider2, i<c_2> provider3, i<CustomerSheetEventReporter> provider4, i<ErrorReporter> provider5, i<CoroutineContext> provider6) {
        this.clientProvider = provider;
        this.configProvider = provider2;
        this.paymentMethodProvider = provider3;
        this.eventReporterProvider = provider4;
        this.errorReporterProvider = provider5;
        this.contextProvider = provider6;
    }

    public static DefaultCustomerSheetLoaderFactory create(i<k> provider, i<nn.e> provider2, i<c_2> provider3, i<CustomerSheetEventReporter> provider4, i<ErrorReporter> provider5, i<CoroutineContext> provider6) {
        return new DefaultCustomerSheetLoaderFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * Static builder usable without a factory instance. It passes its six arguments in the order
     * received.
     */
    public static DefaultCustomerSheetLoader newInstance(k client, nn.e config, c_2 paymentMethodRepository, CustomerSheetEventReporter customerSheetEventReporter, ErrorReporter errorReporter, CoroutineContext coroutineContext) {
        return new DefaultCustomerSheetLoader(client, config, paymentMethodRepository, customerSheetEventReporter, errorReporter, coroutineContext);
    }

    @Override
    public DefaultCustomerSheetLoader get() {
        // Reads each source once per call, in newInstance order, with the context last.
        return newInstance(this.clientProvider.get(), this.configProvider.get(), this.paymentMethodProvider.get(), this.eventReporterProvider.get(), this.errorReporterProvider.get(), this.contextProvider.get());
    }
}

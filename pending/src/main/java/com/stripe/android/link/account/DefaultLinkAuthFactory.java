/*
 * Builds DefaultLinkAuth objects from six values read from stored yo.i sources, the last of which
 * is a plain String. newInstance captures the sources. get() reads every one of them in field
 * order and hands the values to provideInstance, which calls the DefaultLinkAuth constructor with
 * them unchanged. Each get() yields a new DefaultLinkAuth.
 */
package com.stripe.android.link.account;

import com.stripe.android.link.r;
import com.stripe.android.payments.core.analytics.ErrorReporter;

public final class DefaultLinkAuthFactory implements yo.e<DefaultLinkAuth> {
    private final yo.i<im.d> accountProvider;
    private final yo.i<com.stripe.android.link.repositories.b> linkRepositoryProvider;
    private final yo.i<com.stripe.attestation.b> interimAuthRepositoryProvider;
    private final yo.i<ErrorReporter> errorReporterProvider;
    private final yo.i<r> linkConfigurationProvider;
    /**
     * The String source is read anew on every get(), so a change in what it returns shows up in
     * the next DefaultLinkAuth built.
     */
    private final yo.i<String> configProvider;

    private DefaultLinkAuthFactory(yo.i<im.d> accountProvider, yo.i<com.stripe.android.link.repositories.b> linkRepositoryProvider, yo.i<com.stripe.attestation.b> interimAuthRepositoryProvider, yo.i<ErrorReporter> errorReporterProvider, yo.i<r> linkConfigurationProvider, yo.i<String> configProvider) {
        this.accountProvider = accountProvider;
        this.linkRepositoryProvider = linkRepositoryProvider;
        this.interimAuthRepositoryProvider = interimAuthRepositoryProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.linkConfigurationProvider = linkConfigurationProvider;
        this.configProvider = configProvider;
    }

    public static DefaultLinkAuthFactory newInstance(yo.i<im.d> accountProvider, yo.i<com.stripe.android.link.repositories.b> linkRepositoryProvider, yo.i<com.stripe.attestation.b> interimAuthRepositoryProvider, yo.i<ErrorReporter> errorReporterProvider, yo.i<r> linkConfigurationProvider, yo.i<String> configProvider) {
        return new DefaultLinkAuthFactory(accountProvider, linkRepositoryProvider, interimAuthRepositoryProvider, errorReporterProvider, linkConfigurationProvider, configProvider);
    }

    /**
     * Every argument goes straight to the constructor in the order received; no value is checked,
     * copied or defaulted here.
     */
    public static DefaultLinkAuth provideInstance(im.d account, com.stripe.android.link.repositories.b linkRepository, com.stripe.attestation.b interimAuthRepository, ErrorReporter errorReporter, r linkConfiguration, String config) {
        return new DefaultLinkAuth(account, linkRepository, interimAuthRepository, errorReporter, linkConfiguration, config);
    }

    @Override
    public DefaultLinkAuth get() {
        // A source that throws ends the call before DefaultLinkAuth is made, and the sources after
        // it in the list are not read.
        return provideInstance(this.accountProvider.get(), this.linkRepositoryProvider.get(), this.interimAuthRepositoryProvider.get(), this.errorReporterProvider.get(), this.linkConfigurationProvider.get(), this.configProvider.get());
    }
}

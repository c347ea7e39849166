/*
 * Builds DefaultLinkAccountManager objects from seven values, each read from its own stored yo.i
 * source. newInstance captures the sources. get() reads every source through its get() and passes
 * the seven values, in field order, to provideInstance. provideInstance only calls the
 * DefaultLinkAccountManager constructor. Nothing is cached, so each get() returns a new manager
 * built from whatever the sources return at that moment.
 */
package com.stripe.android.link.account;

import com.stripe.android.link.analytics.LinkEventsReporter;
import com.stripe.android.link.r;
import com.stripe.android.link.v_2;
import com.stripe.android.payments.core.analytics.ErrorReporter;

public final class DefaultLinkAccountManagerFactory implements yo.e<DefaultLinkAccountManager> {
    private final yo.i<f> accountProvider;
    private final yo.i<r> linkConfigurationProvider;
    private final yo.i<com.stripe.android.link.repositories.b> linkRepositoryProvider;
    private final yo.i<LinkEventsReporter> eventsReporterProvider;
    private final yo.i<ErrorReporter> errorReporterProvider;
    private final yo.i<v_2> linkStateProvider;
    private final yo.i<h> accountStoreProvider;

    /**
     * Private, so newInstance is the only way to build one; the final fields are set once, so a
     * given factory always draws from the same seven sources.
     */
    private DefaultLinkAccountManagerFactory(yo.i<f> accountProvider, yo.i<r> linkConfigurationProvider, yo.i<com.stripe.android.link.repositories.b> linkRepositoryProvider, yo.i<LinkEventsReporter> eventsReporterProvider, yo.i<ErrorReporter> errorReporterProvider, yo.i<v_2> linkStateProvider, yo.i<h> accountStoreProvider) {
        this.accountProvider = accountProvider;
        this.linkConfigurationProvider = linkConfigurationProvider;
        this.linkRepositoryProvider = linkRepositoryProvider;
        this.eventsReporterProvider = eventsReporterProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.linkStateProvider = linkStateProvider;
        this.accountStoreProvider = accountStoreProvider;
    }

    public static DefaultLinkAccountManagerFactory newInstance(yo.i<f> accountProvider, yo.i<r> linkConfigurationProvider, yo.i<com.stripe.android.link.repositories.b> linkRepositoryProvider, yo.i<LinkEventsReporter> eventsReporterProvider, yo.i<ErrorReporter> errorReporterProvider, yo.i<v_2> linkStateProvider, yo.i<h> accountStoreProvider) {
        return new DefaultLinkAccountManagerFactory(accountProvider, linkConfigurationProvider, linkRepositoryProvider, eventsReporterProvider, errorReporterProvider, linkStateProvider, accountStoreProvider);
    }

    /**
     * Static, so a caller that already holds plain values can build a manager without any sources;
     * the arguments go to the constructor in exactly the order received, and nothing here checks
     * or defaults them.
     */
    public static DefaultLinkAccountManager provideInstance(f account, r linkConfiguration, com.stripe.android.link.repositories.b linkRepository, LinkEventsReporter linkEventsReporter, ErrorReporter errorReporter, v_2 linkState, h accountStore) {
        return new DefaultLinkAccountManager(account, linkConfiguration, linkRepository, linkEventsReporter, errorReporter, linkState, accountStore);
    }

    @Override
    public DefaultLinkAccountManager get() {
        // Java evaluates these arguments left to right, from the account source to the account
        // store source; a source that throws stops the build before the constructor runs, and
        // sources after it are not read.
        return provideInstance(this.accountProvider.get(), this.linkConfigurationProvider.get(), this.linkRepositoryProvider.get(), this.eventsReporterProvider.get(), this.errorReporterProvider.get(), this.linkStateProvider.get(), this.accountStoreProvider.get());
    }
}

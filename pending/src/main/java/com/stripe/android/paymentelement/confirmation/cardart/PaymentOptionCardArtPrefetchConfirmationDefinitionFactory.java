/*
 * Builds PaymentOptionCardArtPrefetchConfirmationDefinition objects from five values of types v_2,
 * CoroutineScope, o0_2, CoroutineContext and ErrorReporter, each read from its own stored source.
 * get() reads the sources in that order and hands the values to provideInstance, which calls the
 * constructor with them unchanged. A new definition is built on every call.
 */
package com.stripe.android.paymentelement.confirmation.cardart;

import com.stripe.android.payments.core.analytics.ErrorReporter;
import com.stripe.android.paymentsheet.o0_2;
import com.stripe.android.uicore.image.v_2;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

import yo.e;
import yo.i;

public final class PaymentOptionCardArtPrefetchConfirmationDefinitionFactory implements e<PaymentOptionCardArtPrefetchConfirmationDefinition> {
    /**
     * v_2 here is the com.stripe.android.uicore.image type from the imports, not the link
     * package's v_2 used in other factories.
     */
    private final i<v_2> imageLoaderProvider;
    /**
     * The scope is read from its source on each get(); whether successive definitions share one
     * scope depends on that source, not on this factory.
     */
    private final i<CoroutineScope> scopeProvider;
    private final i<o0_2> repositoryProvider;
    /**
     * The CoroutineContext is passed as a separate argument next to the scope; this factory does
     * not combine the two.
     */
    private final i<CoroutineContext> contextProvider;
    private final i<ErrorReporter> errorReporterProvider;

    private PaymentOptionCardArtPrefetchConfirmationDefinitionFactory(i<v_2> imageLoaderProvider, i<CoroutineScope> scopeProvider, i<o0_2> repositoryProvider, i<CoroutineContext> contextProvider, i<ErrorReporter> errorReporterProvider) {
        this.imageLoaderProvider = imageLoaderProvider;
        this.scopeProvider = scopeProvider;
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    public static PaymentOptionCardArtPrefetchConfirmationDefinitionFactory newInstance(i<v_2> imageLoaderProvider, i<CoroutineScope> scopeProvider, i<o0_2> repositoryProvider, i<CoroutineContext> contextProvider, i<ErrorReporter> errorReporterProvider) {
        return new PaymentOptionCardArtPrefetchConfirmationDefinitionFactory(imageLoaderProvider, scopeProvider, repositoryProvider, contextProvider, errorReporterProvider);
    }

    /**
     * Static path for callers that already hold all five values; argument order must match the
     * constructor, and nothing is checked here.
     */
    public static PaymentOptionCardArtPrefetchConfirmationDefinition provideInstance(v_2 imageLoader, CoroutineScope coroutineScope, o0_2 repository, CoroutineContext coroutineContext, ErrorReporter errorReporter) {
        return new PaymentOptionCardArtPrefetchConfirmationDefinition(imageLoader, coroutineScope, repository, coroutineContext, errorReporter);
    }

    @Override
    public PaymentOptionCardArtPrefetchConfirmationDefinition get() {
        return provideInstance(this.imageLoaderProvider.get(), this.scopeProvider.get(), this.repositoryProvider.get(), this.contextProvider.get(), this.errorReporterProvider.get());
    }
}

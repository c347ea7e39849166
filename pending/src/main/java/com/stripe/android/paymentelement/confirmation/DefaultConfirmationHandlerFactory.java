/*
 * Builds DefaultConfirmationHandler.c_2 objects from six values read from stored sources: a g, a
 * SavedStateHandle, an ErrorReporter, a CoroutineContext, an ll.d and a ConfirmationHandler.d.
 * get() reads them in that order on every call and passes them to provideInstance, which only
 * calls the c_2 constructor. Each call therefore gives a new c_2 bound to whatever
 * SavedStateHandle and context the sources supply at that moment.
 */
package com.stripe.android.paymentelement.confirmation;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.payments.core.analytics.ErrorReporter;

import kotlin.coroutines.CoroutineContext;

import ll.d;

public final class DefaultConfirmationHandlerFactory implements yo.e<DefaultConfirmationHandler.c_2> {
    private final yo.i<g> registryProvider;
    private final yo.i<SavedStateHandle> savedStateHandleProvider;
    private final yo.i<ErrorReporter> errorReporterProvider;
    private final yo.i<CoroutineContext> contextProvider;
    /**
     * Here d is ll.d, brought in by the import, not the nested ConfirmationHandler.d used by the
     * next source; keep the two apart when reordering.
     */
    private final yo.i<d> repositorySourceProvider;
    private final yo.i<ConfirmationHandler.d> confirmationArgsProvider;

    private DefaultConfirmationHandlerFactory(yo.i<g> registryProvider, yo.i<SavedStateHandle> savedStateHandleProvider, yo.i<ErrorReporter> errorReporterProvider, yo.i<CoroutineContext> contextProvider, yo.i<d> repositorySourceProvider, yo.i<ConfirmationHandler.d> confirmationArgsProvider) {
        this.registryProvider = registryProvider;
        this.savedStateHandleProvider = savedStateHandleProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.contextProvider = contextProvider;
        this.repositorySourceProvider = repositorySourceProvider;
        this.confirmationArgsProvider = confirmationArgsProvider;
    }

    public static DefaultConfirmationHandlerFactory newInstance(yo.i<g> registryProvider, yo.i<SavedStateHandle> savedStateHandleProvider, yo.i<ErrorReporter> errorReporterProvider, yo.i<CoroutineContext> contextProvider, yo.i<d> repositorySourceProvider, yo.i<ConfirmationHandler.d> confirmationArgsProvider) {
        return new DefaultConfirmationHandlerFactory(registryProvider, savedStateHandleProvider, errorReporterProvider, contextProvider, repositorySourceProvider, confirmationArgsProvider);
    }

    /**
     * Callers that already hold all six values can call this directly; the bare d parameter type
     * again means ll.d.
     */
    public static DefaultConfirmationHandler.c_2 provideInstance(g registry, SavedStateHandle savedStateHandle, ErrorReporter errorReporter, CoroutineContext coroutineContext, d repositorySource, ConfirmationHandler.d confirmationArgs) {
        return new DefaultConfirmationHandler.c_2(registry, savedStateHandle, errorReporter, coroutineContext, repositorySource, confirmationArgs);
    }

    @Override
    public DefaultConfirmationHandler.c_2 get() {
        // No value is cached between calls; a throwing source stops the build and leaves the later
        // sources unread.
        return provideInstance(this.registryProvider.get(), this.savedStateHandleProvider.get(), this.errorReporterProvider.get(), this.contextProvider.get(), this.repositorySourceProvider.get(), this.confirmationArgsProvider.get());
    }
}

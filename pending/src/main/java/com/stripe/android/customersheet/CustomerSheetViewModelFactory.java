/*
 * Assembles a CustomerSheetViewModel from sixteen held sources. create stores them through the
 * private constructor. Each get() then reads every source once and passes the sixteen values
 * positionally to newInstance, which forwards them unchanged to the view model constructor. The
 * fields share no state beyond these sources, and nothing is cached, so each get() yields a new
 * view model. The only ordering that matters is argument position: the constructor, create,
 * newInstance and get() must all list the sources in the same sequence.
 */
package com.stripe.android.customersheet;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.customersheet.analytics.CustomerSheetEventReporter;
import com.stripe.android.o;
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import com.stripe.android.payments.core.analytics.ErrorReporter;
import com.stripe.android.paymentsheet.model.PaymentSelection;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;

import ll.d;

import yo.e;
import yo.i;

public final class CustomerSheetViewModelFactory implements e<CustomerSheetViewModel> {
    /**
     * One source per CustomerSheetViewModel constructor argument. The declaration order here
     * differs from the argument order, so match each field to its position by the constructor
     * assignments, not by where it sits in this list.
     */
    private final i<Application> applicationProvider;
    private final i<o> applicationConfigProvider;
    private final i<Set<String>> allowedCountriesProvider;
    private final i<PaymentSelection> selectionProvider;
    private final i<b> paymentConfigProvider;
    private final i<CustomerSheetIntegration$Type> integrationTypeProvider;
    private final i<CustomerSheetContract.a_2> contractProvider;
    private final i<d> coroutineDataProvider;
    private final i<CustomerSheetEventReporter> eventReporterProvider;
    private final i<CoroutineContext> contextProvider;
    private final i<ConfirmationHandler.b> confirmationHandlerProvider;
    private final i<l> lifecycleProvider;
    private final i<com.stripe.android.common.nfcscan.e> nfcScanProvider;
    private final i<ErrorReporter> errorReporterProvider;
    private final i<SavedStateHandle> savedStateProvider;
    private final i<com.stripe.android.core.utils.l> utilsProvider;

    /**
     * Parameter position k feeds argument k of newInstance. For example, provider9 is stored in
     * applicationConfigProvider and is read ninth in get(), and provider10 is the Set<String>
     * source, read tenth.
     */
    private CustomerSheetViewModelFactory(i<Application> provider, i<PaymentSelection> provider2, i<b> provider3, i<CustomerSheetIntegration$Type> provider4, i<CustomerSheetContract.a_2> provider5, i<d> provider6, i<CustomerSheetEventReporter> provider7, i<CoroutineContext> provider8, i<o> provider9, i<Set<String>> provider10, i<ConfirmationHandler.b> provider11, i<l> provider12, i<com.stripe.android.common.nfcscan.e> provider13, i<ErrorReporter> provider14, i<SavedStateHandle> provider15, i<com.stripe.android.core.utils.l> provider16) {
        this.applicationProvider = provider;
        this.selectionProvider = provider2;
        this.paymentConfigProvider = provider3;
        this.integrationTypeProvider = provider4;
        this.contractProvider = provider5;
        this.coroutineDataProvider = provider6;
        this.eventReporterProvider = provider7;
        this.contextProvider = provider8;
        this.applicationConfigProvider = provider9;
        this.allowedCountriesProvider = provider10;
        this.confirmationHandlerProvider = provider11;
        this.lifecycleProvider = provider12;
        this.nfcScanProvider = provider13;
        this.errorReporterProvider = provider14;
        this.savedStateProvider = provider15;
        this.utilsProvider = provider16;
    }

    /**
     * Passes all sixteen sources straight to the private constructor in the same order. Reordering
     * parameters here without changing the constructor would store sources under the wrong fields.
     */
    public static CustomerSheetViewModelFactory create(i<Application> provider, i<PaymentSelection> provider2, i<b> provider3, i<CustomerSheetIntegration$Type> provider4, i<CustomerSheetContract.a_2> provider5, i<d> provider6, i<CustomerSheetEventReporter> provider7, i<CoroutineContext> provider8, i<o> provider9, i<Set<String>> provider10, i<ConfirmationHandler.b> provider11, i<l> provider12, i<com.stripe.android.common.nfcscan.e> provider13, i<ErrorReporter> provider14, i<SavedStateHandle> provider15, i<com.stripe.android.core.utils.l> provider16) {
        return new CustomerSheetViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16);
    }

    /**
     * Static, so a CustomerSheetViewModel can be built from values already at hand without a
     * factory instance. The arguments go to the constructor in exactly the order received.
     */
    public static CustomerSheetViewModel newInstance(Application application, PaymentSelection paymentSelection, b paymentConfig, CustomerSheetIntegration$Type customerSheetIntegration$Type, CustomerSheetContract.a_2 contract, d coroutineData, CustomerSheetEventReporter customerSheetEventReporter, CoroutineContext coroutineContext, o applicationConfig, Set<String> set, ConfirmationHandler.b factory, l lifecycle, com.stripe.android.common.nfcscan.e nfcScan, ErrorReporter errorReporter, SavedStateHandle savedStateHandle, com.stripe.android.core.utils.l utils) {
        return new CustomerSheetViewModel(application, paymentSelection, paymentConfig, customerSheetIntegration$Type, contract, coroutineData, customerSheetEventReporter, coroutineContext, applicationConfig, set, factory, lifecycle, nfcScan, errorReporter, savedStateHandle, utils);
    }

    @Override
    public CustomerSheetViewModel get() {
        // Calls get() on each of the sixteen sources once per call, in newInstance parameter
        // order. Swapping two reads of different types fails to compile. Whether a source returns
        // a shared or a fresh value is up to that source.
        return newInstance(this.applicationProvider.get(), this.selectionProvider.get(), this.paymentConfigProvider.get(), this.integrationTypeProvider.get(), this.contractProvider.get(), this.coroutineDataProvider.get(), this.eventReporterProvider.get(), this.contextProvider.get(), this.applicationConfigProvider.get(), this.allowedCountriesProvider.get(), this.confirmationHandlerProvider.get(), this.lifecycleProvider.get(), this.nfcScanProvider.get(), this.errorReporterProvider.get(), this.savedStateProvider.get(), this.utilsProvider.get());
    }
}

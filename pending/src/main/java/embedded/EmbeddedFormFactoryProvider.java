/*
 * Builds EmbeddedFormInteractorFactory instances from eight held dependency sources. create only
 * stores those sources, and nothing is read until get() runs. get() calls get() on each source and
 * passes the results to newInstance, which constructs a new factory on every call. The argument
 * order is the same in the constructor, create, newInstance and get, and it must stay aligned with
 * the EmbeddedFormInteractorFactory constructor.
 */
package embedded;

import com.stripe.android.common.taptoadd.z0;
import com.stripe.android.lpmfoundations.paymentmethod.a_2;
import com.stripe.android.paymentelement.embedded.form.EmbeddedFormInteractorFactory;
import com.stripe.android.paymentelement.embedded.sheet.b1_2;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import di.factories.CardScanViewModel;
import di.factories.PaymentSheetState;

import kotlinx.coroutines.CoroutineScope;

import yo.i;

public final class EmbeddedFormFactoryProvider implements yo.e<EmbeddedFormInteractorFactory> {
    /**
     * The sources are held unresolved, and get() reads each one exactly once per call.
     */
    private final i<a_2> lpmRepository;
    private final i<PaymentSheetState> formSettings;
    private final i<CardScanViewModel> layoutProvider;
    private final i<CoroutineScope> coroutineScope;
    private final i<b1_2> sheetState;
    private final i<z0> tapToAddHelper;
    private final i<EventReporter> eventReporter;
    private final i<com.stripe.android.paymentsheet.repositories.l> customerRepository;

    private EmbeddedFormFactoryProvider(
            i<a_2> lpMRepository,
            i<PaymentSheetState> formSettings,
            i<CardScanViewModel> layoutProvider,
            i<CoroutineScope> coroutineScope,
            i<b1_2> sheetState,
            i<z0> tapToAddHelper,
            i<EventReporter> eventReporter,
            i<com.stripe.android.paymentsheet.repositories.l> customerRepository) {
        this.lpmRepository = lpMRepository;
        this.formSettings = formSettings;
        this.layoutProvider = layoutProvider;
        this.coroutineScope = coroutineScope;
        this.sheetState = sheetState;
        this.tapToAddHelper = tapToAddHelper;
        this.eventReporter = eventReporter;
        this.customerRepository = customerRepository;
    }

    public static EmbeddedFormFactoryProvider create(
            i<a_2> lpMRepository,
            i<PaymentSheetState> formSettings,
            i<CardScanViewModel> layoutProvider,
            i<CoroutineScope> coroutineScope,
            i<b1_2> sheetState,
            i<z0> tapToAddHelper,
            i<EventReporter> eventReporter,
            i<com.stripe.android.paymentsheet.repositories.l> customerRepository) {
        return new EmbeddedFormFactoryProvider(
                lpMRepository,
                formSettings,
                layoutProvider,
                coroutineScope,
                sheetState,
                tapToAddHelper,
                eventReporter,
                customerRepository);
    }

    /**
     * Static entry point for callers that already hold resolved values. It passes them through
     * unchanged and in the same order.
     */
    public static EmbeddedFormInteractorFactory newInstance(
            a_2 lpmRepository,
            PaymentSheetState formSettings,
            CardScanViewModel layoutProvider,
            CoroutineScope coroutineScope,
            b1_2 sheetState,
            z0 tapToAddHelper,
            EventReporter eventReporter,
            com.stripe.android.paymentsheet.repositories.l customerRepository) {
        return new EmbeddedFormInteractorFactory(
                lpmRepository,
                formSettings,
                layoutProvider,
                coroutineScope,
                sheetState,
                tapToAddHelper,
                eventReporter,
                customerRepository);
    }

    @Override
    public EmbeddedFormInteractorFactory get() {
        // Java evaluates these arguments left to right, so the sources are read in declaration
        // order and any work done while resolving them happens in that order.
        return newInstance(
                lpmRepository.get(),
                formSettings.get(),
                layoutProvider.get(),
                coroutineScope.get(),
                sheetState.get(),
                tapToAddHelper.get(),
                eventReporter.get(),
                customerRepository.get());
    }
}

/*
 * Assembles the bank-account collection graph by hand. factory() returns a builder, and the
 * builder passes its four runtime inputs through Preconditions.a and then creates fresh ol.d, g
 * and ol.a_2 dependencies. The resulting component builds a CollectBankAccountViewModel, and every
 * helper method constructs new objects on each call with nothing cached, so one createViewModel
 * call fans out into many repository and analytics objects. The contract feeds both the view model
 * and the client-secret supplier.
 */
package app.inject.module;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.networking.StripeApiRepository;
import com.stripe.android.payments.bankaccount.domain.AttachFinancialConnectionsSession;
import com.stripe.android.payments.bankaccount.domain.CreateFinancialConnectionsSession;
import com.stripe.android.payments.bankaccount.domain.RetrieveStripeIntent;
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract;
import com.stripe.android.payments.bankaccount.ui.CollectBankAccountViewModel;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableSharedFlow;

import yo.Preconditions;

public final class BankAccountComponent {
    public static BankAccountSubcomponent.Builder factory() {
        return new ComponentFactory();
    }

    /**
     * A new builder comes back from each factory() call, but it keeps no state, so reusing one is
     * harmless.
     */
    private static final class ComponentFactory implements BankAccountSubcomponent.Builder {
        @Override
        public BankAccountSubcomponent create(Application application, MutableSharedFlow<com.stripe.android.payments.bankaccount.ui.d> mutableSharedFlow, SavedStateHandle savedStateHandle, CollectBankAccountContract.a_2 contract) {
            // Each argument goes through Preconditions.a in parameter order before anything is
            // constructed.
            Preconditions.a(application);
            Preconditions.a(mutableSharedFlow);
            Preconditions.a(savedStateHandle);
            Preconditions.a(contract);
            // The three dependency objects are new for every component, so two components never
            // share them.
            return new BankAccountComponentImpl(new ol.d(), new com.stripe.android.networking.g(), new ol.a_2(), application, mutableSharedFlow, savedStateHandle, contract);
        }
    }

    private static final class BankAccountComponentImpl implements BankAccountSubcomponent {
        private final Application application;
        /**
         * Holds a reference to the component itself, set in the constructor, and none of the
         * methods shown read it.
         */
        private final BankAccountComponentImpl component;
        private final CollectBankAccountContract.a_2 contract;
        private final MutableSharedFlow<com.stripe.android.payments.bankaccount.ui.d> flow;
        private final SavedStateHandle handle;
        private final com.stripe.android.networking.g requestHelper;
        private final ol.d deviceInfoDeps;
        private final ol.a_2 networkDeps;

        BankAccountComponentImpl(ol.d deviceInfoDeps, com.stripe.android.networking.g helper, ol.a_2 networkDeps, Application application, MutableSharedFlow<com.stripe.android.payments.bankaccount.ui.d> flow, SavedStateHandle handle, CollectBankAccountContract.a_2 contract) {
            this.component = this;
            this.contract = contract;
            this.flow = flow;
            this.application = application;
            this.requestHelper = helper;
            this.deviceInfoDeps = deviceInfoDeps;
            this.networkDeps = networkDeps;
            this.handle = handle;
        }

        @Override
        public CollectBankAccountViewModel createViewModel() {
            // Each session and intent helper calls createApiRepository, so one view model gets
            // three separate StripeApiRepository objects. Counting calls, ol.c_2.c runs seven
            // times, twice inside each repository build (directly and through the analytics
            // executor) plus once more for the last argument here.
            return new CollectBankAccountViewModel(this.contract, this.flow, createCreateSession(), createAttachSession(), createRetrieveIntent(), this.handle, createRepository());
        }

        AttachFinancialConnectionsSession createAttachSession() {
            return new AttachFinancialConnectionsSession(createApiRepository());
        }

        Context createContext() {
            return ContextProvider.provideInstance(this.application);
        }

        CreateFinancialConnectionsSession createCreateSession() {
            return new CreateFinancialConnectionsSession(createApiRepository());
        }

        DefaultAnalyticsRequestExecutor createAnalyticsExecutor() {
            // Creates a new repository through createRepository rather than sharing the one held
            // by the API repository.
            return new DefaultAnalyticsRequestExecutor(createRepository(), ol.f.c(this.deviceInfoDeps));
        }

        ll.d createRepository() {
            // ProviderModule supplies the coroutine context on each call, and networkDeps is the
            // same object for the whole component.
            return ol.c_2.c(this.networkDeps, ProviderModule.Companion.coroutineContext());
        }

        Function0<String> createClientSecretSupplier() {
            return StringFunctionProvider.provideInstance(this.contract);
        }

        PaymentAnalyticsRequestFactory createAnalyticsFactory() {
            // createContext and createClientSecretSupplier are evaluated again here, so an API
            // repository build calls each of them twice.
            return new PaymentAnalyticsRequestFactory(createContext(), createClientSecretSupplier(), ProductUsageProvider.provideInstance());
        }

        RetrieveStripeIntent createRetrieveIntent() {
            return new RetrieveStripeIntent(createApiRepository());
        }

        StripeApiRepository createApiRepository() {
            // The arguments are evaluated left to right, so the context and supplier are built
            // before the analytics factory, which builds them again, and the executor's repository
            // before the final one.
            return new StripeApiRepository(createContext(), createClientSecretSupplier(), com.stripe.android.networking.h.c(this.requestHelper), ol.f.c(this.deviceInfoDeps), ProductUsageProvider.provideInstance(), createAnalyticsFactory(), createAnalyticsExecutor(), createRepository());
        }
    }
}

/*
 * Assembles a LinkActivityViewModel from fifteen held sources. create stores them through the
 * private constructor. get() reads each source once per call and passes the values positionally to
 * newInstance, which forwards them unchanged to the view model constructor, giving a new view
 * model on every call. The only state is the set of sources, and the one rule that ties the
 * methods together is that the constructor, create, newInstance and get() list the sources in the
 * same sequence, starting with jm.m and ending with the wallet UI a_2 value.
 */
package com.stripe.android.link;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.link.account.g;
import com.stripe.android.link.confirmation.f;
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import com.stripe.android.paymentsheet.addresselement.n0_2;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import yo.e;
import yo.i;

public final class LinkActivityViewModelFactory implements e<LinkActivityViewModel> {
    /**
     * Fields are declared in a different order from the constructor arguments. For example,
     * accountStateProvider is declared first but holds argument four, and viewModelDepsProvider
     * holds argument one.
     */
    private final i<g> accountStateProvider;
    private final i<com.stripe.android.link.attestation.b> attestationProvider;
    private final i<com.stripe.android.link.account.f> accountManagerProvider;
    private final i<com.stripe.android.uicore.navigation.n> navigationProvider;
    private final i<v_2> walletProvider;
    private final i<n0_2> addressProvider;
    private final i<f.a_2> linkAccountProvider;
    private final i<ConfirmationHandler.b> confirmationProvider;
    private final i<com.stripe.android.link.ui.wallet.e.a_2> walletUiProvider;
    private final i<jm.m> viewModelDepsProvider;
    private final i<EventReporter> eventReporterProvider;
    private final i<r> navigatorProvider;
    private final i<LinkExpressMode> expressModeProvider;
    private final i<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodProvider;
    private final i<SavedStateHandle> savedStateProvider;

    /**
     * Parameter position k feeds argument k of newInstance. For example, provider3 (f.a_2) fills
     * linkAccountProvider and is read third in get(), and provider13 (v_2) fills walletProvider
     * and is read thirteenth.
     */
    private LinkActivityViewModelFactory(i<jm.m> provider, i<ConfirmationHandler.b> provider2, i<f.a_2> provider3, i<g> provider4, i<com.stripe.android.link.account.f> provider5, i<EventReporter> provider6, i<r> provider7, i<com.stripe.android.lpmfoundations.paymentmethod.a_2> provider8, i<com.stripe.android.link.attestation.b> provider9, i<SavedStateHandle> provider10, i<LinkExpressMode> provider11, i<com.stripe.android.uicore.navigation.n> provider12, i<v_2> provider13, i<n0_2> provider14, i<com.stripe.android.link.ui.wallet.e.a_2> provider15) {
        this.viewModelDepsProvider = provider;
        this.confirmationProvider = provider2;
        this.linkAccountProvider = provider3;
        this.accountStateProvider = provider4;
        this.accountManagerProvider = provider5;
        this.eventReporterProvider = provider6;
        this.navigatorProvider = provider7;
        this.paymentMethodProvider = provider8;
        this.attestationProvider = provider9;
        this.savedStateProvider = provider10;
        this.expressModeProvider = provider11;
        this.navigationProvider = provider12;
        this.walletProvider = provider13;
        this.addressProvider = provider14;
        this.walletUiProvider = provider15;
    }

    /**
     * Passes all fifteen sources to the private constructor unchanged and in order.
     */
    public static LinkActivityViewModelFactory create(i<jm.m> provider, i<ConfirmationHandler.b> provider2, i<f.a_2> provider3, i<g> provider4, i<com.stripe.android.link.account.f> provider5, i<EventReporter> provider6, i<r> provider7, i<com.stripe.android.lpmfoundations.paymentmethod.a_2> provider8, i<com.stripe.android.link.attestation.b> provider9, i<SavedStateHandle> provider10, i<LinkExpressMode> provider11, i<com.stripe.android.uicore.navigation.n> provider12, i<v_2> provider13, i<n0_2> provider14, i<com.stripe.android.link.ui.wallet.e.a_2> provider15) {
        return new LinkActivityViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15);
    }

    /**
     * Static, so the view model can be built from values already at hand. Several parameters are
     * factory types (ConfirmationHandler.b, f.a_2, the paymentmethod a_2 and the wallet UI a_2),
     * and each goes to the constructor at its own position.
     */
    public static LinkActivityViewModel newInstance(jm.m viewModelDeps, ConfirmationHandler.b factory, f.a_2 factory2, g accountState, com.stripe.android.link.account.f accountManager, EventReporter eventReporter, r navigator, com.stripe.android.lpmfoundations.paymentmethod.a_2 factory3, com.stripe.android.link.attestation.b attestationVerifier, SavedStateHandle savedStateHandle, LinkExpressMode linkExpressMode, com.stripe.android.uicore.navigation.n navigationController, v_2 wallet, n0_2 address, com.stripe.android.link.ui.wallet.e.a_2 factory4) {
        return new LinkActivityViewModel(viewModelDeps, factory, factory2, accountState, accountManager, eventReporter, navigator, factory3, attestationVerifier, savedStateHandle, linkExpressMode, navigationController, wallet, address, factory4);
    }

    @Override
    public LinkActivityViewModel get() {
        // Reads each of the fifteen sources exactly once per call, in newInstance parameter order.
        // Any change to the view model constructor signature must be mirrored here, in
        // newInstance, in create and in the private constructor.
        return newInstance(this.viewModelDepsProvider.get(), this.confirmationProvider.get(), this.linkAccountProvider.get(), this.accountStateProvider.get(), this.accountManagerProvider.get(), this.eventReporterProvider.get(), this.navigatorProvider.get(), this.paymentMethodProvider.get(), this.attestationProvider.get(), this.savedStateProvider.get(), this.expressModeProvider.get(), this.navigationProvider.get(), this.walletProvider.get(), this.addressProvider.get(), this.walletUiProvider.get());
    }
}

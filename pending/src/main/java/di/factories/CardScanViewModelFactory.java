/*
 * Builds a CardScanViewModel on each get() from five injected providers, which create() only
 * stores without reading. newInstance builds the view model straight from already-resolved values.
 * get() resolves every provider at the moment of the call and forwards the results in the
 * constructor's parameter order.
 */
package di.factories;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.cards.CardAccountRangeRepository;

import yo.Factory;
import yo.Provider;

public final class CardScanViewModelFactory implements Factory<CardScanViewModel> {
  private final Provider<com.stripe.android.link.s> linkStateProvider;

  private final Provider<s> stateProvider;

  private final Provider<CardAccountRangeRepository.a_2> repositoryProvider;

  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<com.stripe.android.common.nfcscan.e> nfcScanProvider;

  /**
   * The constructor is private, so instances come only through create. Nothing is checked here, so
   * a null provider fails only once get() dereferences it.
   */
  private CardScanViewModelFactory(Provider<com.stripe.android.link.s> linkStateProvider,
      Provider<s> stateProvider, Provider<CardAccountRangeRepository.a_2> repositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<com.stripe.android.common.nfcscan.e> nfcScanProvider) {
    this.linkStateProvider = linkStateProvider;
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
    this.handleProvider = handleProvider;
    this.nfcScanProvider = nfcScanProvider;
  }

  public static CardScanViewModelFactory create(Provider<com.stripe.android.link.s> linkStateProvider,
      Provider<s> stateProvider, Provider<CardAccountRangeRepository.a_2> repositoryProvider,
      Provider<SavedStateHandle> handleProvider, Provider<com.stripe.android.common.nfcscan.e> nfcScanProvider) {
    return new CardScanViewModelFactory(linkStateProvider, stateProvider, repositoryProvider, handleProvider, nfcScanProvider);
  }

  public static CardScanViewModel newInstance(com.stripe.android.link.s linkState,
      s state, CardAccountRangeRepository.a_2 repository,
      SavedStateHandle handle, com.stripe.android.common.nfcscan.e nfcScan) {
    return new CardScanViewModel(linkState, state, repository, handle, nfcScan);
  }

  @Override
  public CardScanViewModel get() {
    // Each provider is read anew per call, so whether the view model's arguments are shared or
    // fresh depends on how those providers are scoped; the argument order must match newInstance.
    return newInstance(linkStateProvider.get(), stateProvider.get(), repositoryProvider.get(), handleProvider.get(), nfcScanProvider.get());
  }
}

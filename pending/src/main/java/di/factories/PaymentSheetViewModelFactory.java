/*
 * Produces a d from a SavedStateHandle, an s and a StateFlow by delegating to
 * PaymentDependencies.INSTANCE.d and passing the result through Preconditions.c. create() only
 * stores the three providers. newInstance works from already-resolved values.
 */
package di.factories;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.paymentsheet.d;

import kotlinx.coroutines.flow.StateFlow;

import yo.Factory;
import yo.Preconditions;
import yo.Provider;

public final class PaymentSheetViewModelFactory implements Factory<d> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<s> stateHolderProvider;

  private final Provider<StateFlow<com.stripe.android.lpmfoundations.paymentmethod.a_2>> flowProvider;

  private PaymentSheetViewModelFactory(Provider<SavedStateHandle> handleProvider,
      Provider<s> stateHolderProvider,
      Provider<StateFlow<com.stripe.android.lpmfoundations.paymentmethod.a_2>> flowProvider) {
    this.handleProvider = handleProvider;
    this.stateHolderProvider = stateHolderProvider;
    this.flowProvider = flowProvider;
  }

  public static PaymentSheetViewModelFactory create(
      Provider<SavedStateHandle> handleProvider, Provider<s> stateHolderProvider,
      Provider<StateFlow<com.stripe.android.lpmfoundations.paymentmethod.a_2>> flowProvider) {
    return new PaymentSheetViewModelFactory(handleProvider, stateHolderProvider, flowProvider);
  }

  public static d newInstance(
      SavedStateHandle handle, s stateHolder,
      StateFlow<com.stripe.android.lpmfoundations.paymentmethod.a_2> flow) {
    // Construction is left entirely to PaymentDependencies; this factory adds only the
    // Preconditions.c step on the returned value.
    return Preconditions.c(PaymentDependencies.INSTANCE.d(handle, stateHolder, flow));
  }

  @Override
  public d get() {
    // All three providers are resolved on every call, and nothing is cached here, so each get()
    // runs the delegation again.
    return newInstance(handleProvider.get(), stateHolderProvider.get(), flowProvider.get());
  }
}

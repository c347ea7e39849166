/*
 * Creates a new SavedStateViewModel on each get() from the handle that its single provider
 * supplies at that moment. create() only stores the provider, and newInstance builds the view
 * model from a handle that is already resolved.
 */
package di.factories;

import androidx.lifecycle.SavedStateHandle;

import yo.Factory;
import yo.Provider;

public final class SavedStateViewModelFactory implements Factory<SavedStateViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private SavedStateViewModelFactory(Provider<SavedStateHandle> handleProvider) {
    this.handleProvider = handleProvider;
  }

  public static SavedStateViewModelFactory create(Provider<SavedStateHandle> handleProvider) {
    return new SavedStateViewModelFactory(handleProvider);
  }

  public static SavedStateViewModel newInstance(SavedStateHandle handle) {
    return new SavedStateViewModel(handle);
  }

  @Override
  public SavedStateViewModel get() {
    return newInstance(handleProvider.get());
  }
}

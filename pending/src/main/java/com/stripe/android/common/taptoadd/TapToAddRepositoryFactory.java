/*
 * Derives a TapToAddRepository from a SavedStateHandle through ContentBinding.INSTANCE and passes
 * the result through yo.h.c, the same route LinkAccountFactory uses for its account holder.
 */
package com.stripe.android.common.taptoadd;

import androidx.lifecycle.SavedStateHandle;

import savedstate.TapToAddRepository;

public final class TapToAddRepositoryFactory implements yo.e<TapToAddRepository> {
  private final yo.i<SavedStateHandle> savedStateHandleProvider;

  private TapToAddRepositoryFactory(yo.i<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  public static TapToAddRepositoryFactory create(
      yo.i<SavedStateHandle> savedStateHandleProvider) {
    return new TapToAddRepositoryFactory(savedStateHandleProvider);
  }

  public static TapToAddRepository provideRepository(SavedStateHandle savedStateHandle) {
    return yo.h.c(ContentBinding.INSTANCE.provideRepository(savedStateHandle));
  }

  /**
   * Resolves the handle and asks ContentBinding again on every call; the factory stores no
   * repository.
   */
  @Override
  public TapToAddRepository get() {
    return provideRepository(savedStateHandleProvider.get());
  }
}

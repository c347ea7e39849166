/*
 * Produces a ConfirmationHandler by handing a builder and a coroutine scope to Review.INSTANCE and
 * passing its result through yo.h.c.
 */
package com.stripe.android.common.taptoadd;

import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;

import kotlinx.coroutines.CoroutineScope;

public final class TapToAddConfirmationHandlerFactory implements yo.e<ConfirmationHandler> {
  /**
   * Both handles stay unresolved until get(), so building this factory triggers no work.
   */
  private final yo.i<ConfirmationHandler.Builder> builderProvider;

  private final yo.i<CoroutineScope> scopeProvider;

  private TapToAddConfirmationHandlerFactory(
      yo.i<ConfirmationHandler.Builder> builderProvider, yo.i<CoroutineScope> scopeProvider) {
    this.builderProvider = builderProvider;
    this.scopeProvider = scopeProvider;
  }

  public static TapToAddConfirmationHandlerFactory create(
      yo.i<ConfirmationHandler.Builder> builderProvider,
      yo.i<CoroutineScope> scopeProvider) {
    return new TapToAddConfirmationHandlerFactory(builderProvider, scopeProvider);
  }

  public static ConfirmationHandler provideConfirmationHandler(ConfirmationHandler.Builder builder,
      CoroutineScope scope) {
    return yo.h.c(Review.INSTANCE.provideConfirmationHandler(builder, scope));
  }

  /**
   * Fetches the builder and scope on each call, so every get() goes back to Review.INSTANCE; no
   * handler is kept here.
   */
  @Override
  public ConfirmationHandler get() {
    return provideConfirmationHandler(builderProvider.get(), scopeProvider.get());
  }
}

/*
 * Derives a Context from an Application by asking the stored PaymentOptionModule, then passes the
 * result through h.c. get fetches the Application from its provider on each call. The module alone
 * decides whether the returned Context is the application itself or something derived from it.
 */
package com.stripe.android.paymentsheet.injection;

import android.app.Application;
import android.content.Context;

import yo.e;
import yo.h;
import yo.i;

public final class ContextFactory implements e<Context> {
  private final PaymentOptionModule module;

  private final i<Application> applicationProvider;

  private ContextFactory(PaymentOptionModule module, i<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ContextFactory create(PaymentOptionModule module,
      i<Application> applicationProvider) {
    return new ContextFactory(module, applicationProvider);
  }

  public static Context newInstance(PaymentOptionModule module, Application application) {
    return h.c(module.context(application));
  }

  @Override
  public Context get() {
    return newInstance(module, applicationProvider.get());
  }
}

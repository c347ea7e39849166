/*
 * Supplies a Context for injection by pulling an Application from the wrapped provider and passing
 * it to g.a.d, failing if the result is null. The static c exposes the same step without needing a
 * factory instance.
 */
package com.stripe.android.paymentsheet.injection;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class k implements Factory<Context> {
  private final Provider<Application> a;

  private k(Provider<Application> applicationProvider) {
    a = applicationProvider;
  }

  public static k a(Provider<Application> applicationProvider) {
    return new k(applicationProvider);
  }

  public static Context c(Application application) {
    // checkNotNullFromProvides throws NullPointerException when g.a.d returns null, so callers
    // never receive a null Context.
    return Preconditions.checkNotNullFromProvides(g.a.d(application));
  }

  @Override
  public Context get() {
    return c(a.get());
  }
}

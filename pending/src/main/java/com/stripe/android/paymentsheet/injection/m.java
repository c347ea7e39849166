/*
 * Shared stateless factory for a Set of strings taken from g.a.f. Its one instance lives in the
 * nested holder, which the JVM initialises when a() first touches it.
 */
package com.stripe.android.paymentsheet.injection;

import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class m implements Factory<Set<String>> {
  public static m a() {
    return a_2.a;
  }

  public static Set<String> c() {
    return Preconditions.checkNotNullFromProvides(g.a.f());
  }

  @Override
  public Set<String> get() {
    return c();
  }

  // Holds the shared instance, created on first use.
  private static final class a_2 {
    static final m a = new m();
  }
}

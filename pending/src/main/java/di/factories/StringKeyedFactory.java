/*
 * Builds a wm.b by passing the String from its provider to PaymentDependencies.INSTANCE.k. The
 * string is read each time get() runs, and the result is returned without a Preconditions.c step.
 */
package di.factories;

import yo.Factory;
import yo.Provider;

public final class StringKeyedFactory implements Factory<wm.b> {
  private final Provider<String> secretProvider;

  private StringKeyedFactory(Provider<String> secretProvider) {
    this.secretProvider = secretProvider;
  }

  public static StringKeyedFactory create(Provider<String> secretProvider) {
    return new StringKeyedFactory(secretProvider);
  }

  public static wm.b newInstance(String secret) {
    return PaymentDependencies.INSTANCE.k(secret);
  }

  @Override
  public wm.b get() {
    return newInstance(secretProvider.get());
  }
}

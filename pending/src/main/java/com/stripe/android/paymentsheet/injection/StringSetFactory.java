/*
 * Supplies a Set<String> from the stored AddressElementModule's allowedCountries method, passed
 * through h.c. It reads no other input, so get simply forwards the module to newInstance.
 */
package com.stripe.android.paymentsheet.injection;

import java.util.Set;

import yo.e;
import yo.h;

public final class StringSetFactory implements e<Set<String>> {
  private final AddressElementModule module;

  private StringSetFactory(AddressElementModule module) {
    this.module = module;
  }

  public static StringSetFactory create(AddressElementModule module) {
    return new StringSetFactory(module);
  }

  public static Set<String> newInstance(AddressElementModule module) {
    return h.c(module.allowedCountries());
  }

  @Override
  public Set<String> get() {
    return newInstance(module);
  }
}

/*
 * Turns a String into a CreateCardPresentSetupIntentCallback by calling
 * AppointmentDetailsArgs.INSTANCE.provideSession. Unlike most providers here, the result is
 * returned without passing through yo.h.c.
 */
package com.stripe.android.common.taptoadd;

import callbacks.CreateCardPresentSetupIntentCallback;

public final class TapToAddSessionFactory implements yo.e<CreateCardPresentSetupIntentCallback> {
  private final yo.i<String> valueProvider;

  private TapToAddSessionFactory(yo.i<String> valueProvider) {
    this.valueProvider = valueProvider;
  }

  public static TapToAddSessionFactory create(yo.i<String> valueProvider) {
    return new TapToAddSessionFactory(valueProvider);
  }

  public static CreateCardPresentSetupIntentCallback provideSession(String value) {
    return AppointmentDetailsArgs.INSTANCE.provideSession(value);
  }

  /**
   * Fetches the string on every call, so each get() calls provideSession with the current value.
   */
  @Override
  public CreateCardPresentSetupIntentCallback get() {
    return provideSession(valueProvider.get());
  }
}

/*
 * Hands out new AddressElement objects through one shared factory instance, which getInstance
 * returns.
 */
package com.stripe.android.paymentsheet.addresselement;

import yo.e;

public final class AddressElementFactory implements e<AddressElement> {
  @Override
  public AddressElement get() {
    return newInstance();
  }

  public static AddressElementFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static AddressElement newInstance() {
    return new AddressElement();
  }

  /**
   * The holder class delays creating INSTANCE until getInstance first touches it, and the JVM runs
   * that initialization once.
   */
  private static final class SingletonHolder {
    static final AddressElementFactory INSTANCE = new AddressElementFactory();
  }
}

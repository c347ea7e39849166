/*
 * Makes CancellabilityStatus2 objects. create() returns one shared factory held in a lazily
 * initialized holder class, while get() and newInstance() build a new object on every call.
 */
package com.stripe.android.common.nfcscan;

public final class ScanConfigFactory implements yo.e<CancellabilityStatus2> {
  @Override
  public CancellabilityStatus2 get() {
    return newInstance();
  }

  public static ScanConfigFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static CancellabilityStatus2 newInstance() {
    return new CancellabilityStatus2();
  }

  private static final class SingletonHolder {
    static final ScanConfigFactory INSTANCE = new ScanConfigFactory();
  }
}

/*
 * Produces CtaColumnHelpers objects: create() returns one factory kept in a holder class, while
 * get() and newInstance() construct a fresh instance per call.
 */
package com.stripe.android.common.taptoadd;

public final class TapToAddStubFactory implements yo.e<CtaColumnHelpers> {
  @Override
  public CtaColumnHelpers get() {
    return newInstance();
  }

  public static TapToAddStubFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static CtaColumnHelpers newInstance() {
    return new CtaColumnHelpers();
  }

  private static final class SingletonHolder {
    static final TapToAddStubFactory INSTANCE = new TapToAddStubFactory();
  }
}

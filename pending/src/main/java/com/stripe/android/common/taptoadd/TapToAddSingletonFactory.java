/*
 * Produces TapToAddHolder objects. Despite the class name, only the factory is shared; get() and
 * newInstance() construct a new TapToAddHolder on each call.
 */
package com.stripe.android.common.taptoadd;

public final class TapToAddSingletonFactory implements yo.e<TapToAddHolder> {
  @Override
  public TapToAddHolder get() {
    return newInstance();
  }

  public static TapToAddSingletonFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static TapToAddHolder newInstance() {
    return new TapToAddHolder();
  }

  private static final class SingletonHolder {
    static final TapToAddSingletonFactory INSTANCE = new TapToAddSingletonFactory();
  }
}

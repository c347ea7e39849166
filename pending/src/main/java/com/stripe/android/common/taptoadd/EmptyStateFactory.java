/*
 * Produces Breadcrumb2 objects. The factory itself is one shared instance from the holder class,
 * but newInstance() and get() construct a fresh Breadcrumb2 each time.
 */
package com.stripe.android.common.taptoadd;

public final class EmptyStateFactory implements yo.e<Breadcrumb2> {
  @Override
  public Breadcrumb2 get() {
    return newInstance();
  }

  public static EmptyStateFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static Breadcrumb2 newInstance() {
    return new Breadcrumb2();
  }

  private static final class SingletonHolder {
    static final EmptyStateFactory INSTANCE = new EmptyStateFactory();
  }
}

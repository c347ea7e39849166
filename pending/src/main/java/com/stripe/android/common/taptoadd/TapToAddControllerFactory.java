/*
 * Builds a BreadcrumbSession from three handles, of ClassHierarchy, FieldValue and
 * ClassActivityDivider, resolved in that order each time get() is called.
 */
package com.stripe.android.common.taptoadd;

public final class TapToAddControllerFactory implements yo.e<BreadcrumbSession> {
  private final yo.i<ClassHierarchy> sourceProvider;

  private final yo.i<FieldValue> accountProvider;

  private final yo.i<ClassActivityDivider> sessionProvider;

  private TapToAddControllerFactory(
      yo.i<ClassHierarchy> sourceProvider, yo.i<FieldValue> accountProvider, yo.i<ClassActivityDivider> sessionProvider) {
    this.sourceProvider = sourceProvider;
    this.accountProvider = accountProvider;
    this.sessionProvider = sessionProvider;
  }

  public static TapToAddControllerFactory create(yo.i<ClassHierarchy> sourceProvider,
      yo.i<FieldValue> accountProvider,
      yo.i<ClassActivityDivider> sessionProvider) {
    return new TapToAddControllerFactory(sourceProvider, accountProvider, sessionProvider);
  }

  /**
   * Static path for callers holding the values; it passes them to the BreadcrumbSession
   * constructor in the order received.
   */
  public static BreadcrumbSession newInstance(ClassHierarchy source, FieldValue account,
      ClassActivityDivider session) {
    return new BreadcrumbSession(source, account, session);
  }

  /**
   * Creates a new BreadcrumbSession per call; the factory keeps no instance.
   */
  @Override
  public BreadcrumbSession get() {
    return newInstance(sourceProvider.get(), accountProvider.get(), sessionProvider.get());
  }
}

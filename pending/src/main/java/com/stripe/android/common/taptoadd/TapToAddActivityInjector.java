/*
 * Writes collaborators straight into a TapToAddActivity's fields. Each static method sets exactly
 * one field and does nothing else, so the three can run in any order relative to one another.
 */
package com.stripe.android.common.taptoadd;

import com.stripe.android.common.taptoadd.ui.TapToAddNavigator;

// Member injection for TapToAddActivity
public final class TapToAddActivityInjector {
  public static void injectViewModelFactory(TapToAddActivity instance,
      TapToAddViewModelCreator viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNavigator(TapToAddActivity instance, TapToAddNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectStateHolder(TapToAddActivity instance, ProfileFieldRequirements stateHolder) {
    instance.stateHolder = stateHolder;
  }
}

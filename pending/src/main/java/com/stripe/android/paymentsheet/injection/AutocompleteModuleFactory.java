/*
 * Builds an Autocomplete from a Context and an AutocompleteContract.Args through the static
 * AddressLauncherModule.Companion, so no module object is stored. get reads both providers,
 * context first. newInstance forwards the two values to the companion's autocomplete method and
 * passes its result through h.c.
 */
package com.stripe.android.paymentsheet.injection;

import android.content.Context;

import com.stripe.android.paymentsheet.addresselement.AutocompleteContract;
import com.stripe.android.ui.core.elements.autocomplete.Autocomplete;

import yo.e;
import yo.h;
import yo.i;

public final class AutocompleteModuleFactory implements e<Autocomplete> {
  private final i<Context> contextProvider;

  private final i<AutocompleteContract.Args> argsProvider;

  private AutocompleteModuleFactory(i<Context> contextProvider,
      i<AutocompleteContract.Args> argsProvider) {
    this.contextProvider = contextProvider;
    this.argsProvider = argsProvider;
  }

  public static AutocompleteModuleFactory create(i<Context> contextProvider,
      i<AutocompleteContract.Args> argsProvider) {
    return new AutocompleteModuleFactory(contextProvider, argsProvider);
  }

  /**
   * Static and stateless, so callers that already hold both values can use it directly.
   */
  public static Autocomplete newInstance(Context context, AutocompleteContract.Args args) {
    return h.c(AddressLauncherModule.Companion.autocomplete(context, args));
  }

  @Override
  public Autocomplete get() {
    return newInstance(contextProvider.get(), argsProvider.get());
  }
}

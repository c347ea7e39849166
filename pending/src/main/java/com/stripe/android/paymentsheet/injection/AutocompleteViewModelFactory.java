/*
 * Provides an AutocompleteViewModel.Factory, not a view model, obtained from
 * AddressLauncherModule.Companion using the AutocompleteContract.Args. The only stored state is
 * the args provider, which get reads once per call.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.addresselement.AutocompleteContract;
import com.stripe.android.paymentsheet.addresselement.AutocompleteViewModel;

import yo.e;
import yo.h;
import yo.i;

public final class AutocompleteViewModelFactory implements e<AutocompleteViewModel.Factory> {
  private final i<AutocompleteContract.Args> argsProvider;

  private AutocompleteViewModelFactory(i<AutocompleteContract.Args> argsProvider) {
    this.argsProvider = argsProvider;
  }

  public static AutocompleteViewModelFactory create(
      i<AutocompleteContract.Args> argsProvider) {
    return new AutocompleteViewModelFactory(argsProvider);
  }

  public static AutocompleteViewModel.Factory newInstance(AutocompleteContract.Args args) {
    // The args value is passed straight through; no other input shapes the result.
    return h.c(AddressLauncherModule.Companion.viewModelFactory(args));
  }

  @Override
  public AutocompleteViewModel.Factory get() {
    return newInstance(argsProvider.get());
  }
}

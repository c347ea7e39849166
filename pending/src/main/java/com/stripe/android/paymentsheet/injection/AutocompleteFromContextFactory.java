/*
 * Obtains an Autocomplete from an AddressElementModule, given a Context and the
 * AddressElementActivityContract.Args. It differs from AutocompleteFactory in its module type and
 * its args type, and it takes no ErrorReporter. get reads the context provider before the args
 * provider on every call.
 */
package com.stripe.android.paymentsheet.injection;

import android.content.Context;

import com.stripe.android.paymentsheet.addresselement.AddressElementActivityContract;
import com.stripe.android.ui.core.elements.autocomplete.Autocomplete;

import yo.e;
import yo.i;

public final class AutocompleteFromContextFactory implements e<Autocomplete> {
  private final AddressElementModule module;

  private final i<Context> contextProvider;

  private final i<AddressElementActivityContract.Args> argsProvider;

  private AutocompleteFromContextFactory(AddressElementModule module,
      i<Context> contextProvider,
      i<AddressElementActivityContract.Args> argsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.argsProvider = argsProvider;
  }

  public static AutocompleteFromContextFactory create(AddressElementModule module,
      i<Context> contextProvider,
      i<AddressElementActivityContract.Args> argsProvider) {
    return new AutocompleteFromContextFactory(module, contextProvider, argsProvider);
  }

  public static Autocomplete newInstance(AddressElementModule module, Context context,
      AddressElementActivityContract.Args args) {
    // As in AutocompleteFactory, the module's Autocomplete is returned without passing through
    // h.c.
    return module.autocomplete(context, args);
  }

  @Override
  public Autocomplete get() {
    return newInstance(module, contextProvider.get(), argsProvider.get());
  }
}

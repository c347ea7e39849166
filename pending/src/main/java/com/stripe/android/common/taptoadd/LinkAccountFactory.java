/*
 * Derives a LinkAccountHolder from a SavedStateHandle through ContentBinding.INSTANCE, passing the
 * result through yo.h.c.
 */
package com.stripe.android.common.taptoadd;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.link.account.LinkAccountHolder;

public final class LinkAccountFactory implements yo.e<LinkAccountHolder> {
  private final yo.i<SavedStateHandle> savedStateHandleProvider;

  private LinkAccountFactory(yo.i<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  public static LinkAccountFactory create(yo.i<SavedStateHandle> savedStateHandleProvider) {
    return new LinkAccountFactory(savedStateHandleProvider);
  }

  public static LinkAccountHolder provideLinkAccount(SavedStateHandle savedStateHandle) {
    return yo.h.c(ContentBinding.INSTANCE.provideLinkAccount(savedStateHandle));
  }

  /**
   * Resolves the saved-state handle only when get() is called, so each call fetches it and asks
   * ContentBinding again; the factory keeps no result.
   */
  @Override
  public LinkAccountHolder get() {
    return provideLinkAccount(savedStateHandleProvider.get());
  }
}

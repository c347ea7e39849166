/*
 * Wraps a SavedStateHandle in a new p: get() fetches the handle from the held provider and
 * provideViewModel passes it to the p constructor, so each call yields a separate p around
 * whatever handle the provider returns.
 */
package com.stripe.android.common.taptoadd.ui;

import androidx.lifecycle.SavedStateHandle;

public final class SavedStateViewModelFactory implements yo.e<p> {
    private final yo.i<SavedStateHandle> handleProvider;

    private SavedStateViewModelFactory(yo.i<SavedStateHandle> handleProvider) {
        this.handleProvider = handleProvider;
    }

    public static SavedStateViewModelFactory create(yo.i<SavedStateHandle> handleProvider) {
        return new SavedStateViewModelFactory(handleProvider);
    }

    public static p provideViewModel(SavedStateHandle savedStateHandle) {
        return new p(savedStateHandle);
    }

    @Override
    public p get() {
        return provideViewModel(this.handleProvider.get());
    }
}

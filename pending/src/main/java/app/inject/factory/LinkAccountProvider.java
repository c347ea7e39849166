/*
 * Builds a com.stripe.android.link.account.f from a SavedStateHandle and a LinkAccountUpdate.Value
 * through DependencyGraph.Companion.linkAccount, passed through Preconditions.c. Both inputs come
 * from injected providers. get() reads them fresh on each call, so nothing here keeps a handle or
 * value between calls.
 */
package app.inject.factory;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.link.LinkAccountUpdate;

import yo.Factory;
import yo.Preconditions;
import yo.Provider;

public final class LinkAccountProvider implements Factory<com.stripe.android.link.account.f> {
    private final Provider<SavedStateHandle> handleProvider;
    private final Provider<LinkAccountUpdate.Value> valueProvider;

    private LinkAccountProvider(Provider<SavedStateHandle> handleProvider, Provider<LinkAccountUpdate.Value> valueProvider) {
        this.handleProvider = handleProvider;
        this.valueProvider = valueProvider;
    }

    public static LinkAccountProvider create(Provider<SavedStateHandle> handleProvider, Provider<LinkAccountUpdate.Value> valueProvider) {
        return new LinkAccountProvider(handleProvider, valueProvider);
    }

    public static com.stripe.android.link.account.f provideInstance(SavedStateHandle savedStateHandle, LinkAccountUpdate.Value value) {
        return Preconditions.c(DependencyGraph.Companion.linkAccount(savedStateHandle, value));
    }

    @Override
    public com.stripe.android.link.account.f get() {
        // The handle provider is asked first and the value provider second, which matches the
        // order of provideInstance's parameters.
        return provideInstance(this.handleProvider.get(), this.valueProvider.get());
    }
}

/*
 * Dagger Factory for c_2. get resolves the EmbeddedNavigator.Screen.Form.a_2 value and passes it
 * through the static c to c_2's constructor, so each call yields a new c_2.
 */
package com.stripe.android.paymentelement.embedded.sheet;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class d implements Factory<c_2> {
    private final Provider<EmbeddedNavigator.Screen.Form.a_2> a;

    private d(Provider<EmbeddedNavigator.Screen.Form.a_2> formScreenProvider) {
        this.a = formScreenProvider;
    }

    public static d a(Provider<EmbeddedNavigator.Screen.Form.a_2> formScreenProvider) {
        return new d(formScreenProvider);
    }

    public static c_2 c(EmbeddedNavigator.Screen.Form.a_2 formScreen) {
        return new c_2(formScreen);
    }

    @Override
    public c_2 get() {
        return c(a.get());
    }
}

/*
 * Adapts the inline f object to the Breadcrumb2 interface. createViewModel forwards its three
 * arguments to f.b and returns that InlineSignupViewModel, and create packages a new adapter as a
 * Provider.
 */
package app.inject.factory;

import com.stripe.android.link.ui.inline.InlineSignupViewModel;
import com.stripe.android.link.ui.inline.LinkSignupMode;
import com.stripe.android.link.ui.inline.q0_2;

import yo.InstanceFactory;
import yo.Provider;

public final class InlineSignupDelegate implements Breadcrumb2 {
    private final com.stripe.android.link.ui.inline.f inlineFactory;

    InlineSignupDelegate(com.stripe.android.link.ui.inline.f inlineFactory) {
        this.inlineFactory = inlineFactory;
    }

    public static Provider<Breadcrumb2> create(com.stripe.android.link.ui.inline.f inlineFactory) {
        // The Provider is whatever InstanceFactory.a returns for this new adapter.
        return InstanceFactory.a(new InlineSignupDelegate(inlineFactory));
    }

    @Override
    public InlineSignupViewModel createViewModel(LinkSignupMode linkSignupMode, q0_2 signupInput, Boolean bool) {
        // The order changes here: signupInput is passed first and linkSignupMode second, following
        // b's parameters rather than this method's, so swapping them back would mismatch the
        // types.
        return this.inlineFactory.b(signupInput, linkSignupMode, bool);
    }
}

/*
 * Returns LinkComponent.Companion.link() as a Factory, with one stateless instance shared through
 * a lazily loaded holder.
 */
package app.inject.factory;

import yo.Factory;

public final class LinkProvider implements Factory<com.stripe.android.link.v_2> {

    private static final class SingletonHolder {
        static final LinkProvider instance = new LinkProvider();
    }

    public static LinkProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static com.stripe.android.link.v_2 provideInstance() {
        // This result goes straight back to the caller without Preconditions.c.
        return LinkComponent.Companion.link();
    }

    @Override
    public com.stripe.android.link.v_2 get() {
        return provideInstance();
    }
}

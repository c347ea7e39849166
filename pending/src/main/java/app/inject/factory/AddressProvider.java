/*
 * Hands out the x1_2 value from DependencyGraph.Companion.sectionDivider(), passed through
 * Preconditions.c. The factory holds no state, so every caller can share one instance.
 */
package app.inject.factory;

import com.stripe.android.paymentsheet.addresselement.x1_2;

import yo.Factory;
import yo.Preconditions;

public final class AddressProvider implements Factory<x1_2> {

    /**
     * The holder class is loaded only when getInstance() first runs, and JVM class initialization
     * then creates the shared instance once.
     */
    private static final class SingletonHolder {
        static final AddressProvider instance = new AddressProvider();
    }

    public static AddressProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static x1_2 provideInstance() {
        return Preconditions.c(DependencyGraph.Companion.sectionDivider());
    }

    @Override
    public x1_2 get() {
        return provideInstance();
    }
}

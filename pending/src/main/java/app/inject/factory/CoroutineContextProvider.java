/*
 * Supplies the CoroutineContext returned by DependencyGraph.Companion.coroutineContext(), passed
 * through Preconditions.c. It takes no inputs, so one stateless instance is shared.
 */
package app.inject.factory;

import kotlin.coroutines.CoroutineContext;

import yo.Factory;
import yo.Preconditions;

public final class CoroutineContextProvider implements Factory<CoroutineContext> {

    private static final class SingletonHolder {
        static final CoroutineContextProvider instance = new CoroutineContextProvider();
    }

    public static CoroutineContextProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static CoroutineContext provideInstance() {
        // The context is fetched from the graph on each call rather than stored in this class.
        return Preconditions.c(DependencyGraph.Companion.coroutineContext());
    }

    @Override
    public CoroutineContext get() {
        return provideInstance();
    }
}

/*
 * Produces GlobalSettingsFlags from a held Context source. get() reads the source on every call
 * and builds a new instance, while newInstance takes a Context directly.
 */
package factories;

import android.content.Context;

public final class ContextFactory implements yo.e<GlobalSettingsFlags> {
    private final yo.i<Context> contextProvider;

    private ContextFactory(yo.i<Context> ctx) {
        contextProvider = ctx;
    }

    public static ContextFactory create(yo.i<Context> ctx) {
        return new ContextFactory(ctx);
    }

    public static GlobalSettingsFlags newInstance(Context ctx) {
        return new GlobalSettingsFlags(ctx);
    }

    @Override
    public GlobalSettingsFlags get() {
        return newInstance(contextProvider.get());
    }
}

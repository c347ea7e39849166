/*
 * Turns the String supplied by the injected provider into a wm.b through
 * DependencyGraph.Companion.analyticEventCallback. Callers that already hold the string can call
 * the static provideInstance directly, and get() simply reads the provider first.
 */
package app.inject.factory;

import yo.Factory;
import yo.Provider;

public final class ConfigProvider implements Factory<wm.b> {
    private final Provider<String> stringProvider;

    private ConfigProvider(Provider<String> provider) {
        this.stringProvider = provider;
    }

    public static ConfigProvider create(Provider<String> provider) {
        return new ConfigProvider(provider);
    }

    public static wm.b provideInstance(String string) {
        return DependencyGraph.Companion.analyticEventCallback(string);
    }

    @Override
    public wm.b get() {
        return provideInstance(this.stringProvider.get());
    }
}

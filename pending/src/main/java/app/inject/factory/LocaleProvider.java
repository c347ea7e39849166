/*
 * Supplies DependencyGraph.Companion.locale() as a Factory<Locale>. Like its stateless siblings,
 * it keeps a single shared instance.
 */
package app.inject.factory;

import java.util.Locale;

import yo.Factory;

public final class LocaleProvider implements Factory<Locale> {

    private static final class SingletonHolder {
        static final LocaleProvider instance = new LocaleProvider();
    }

    public static LocaleProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static Locale provideInstance() {
        return DependencyGraph.Companion.locale();
    }

    @Override
    public Locale get() {
        return provideInstance();
    }
}

/*
 * Turns a String from the held provider into a wm.b through r1_2.a.g; get() fetches the String
 * anew on each call, and provideConfig can also be called directly without a factory instance.
 */
package com.stripe.android.common.taptoadd;

public final class ConfigFactory implements yo.e<wm.b> {
    private final yo.i<String> stringProvider;

    private ConfigFactory(yo.i<String> stringProvider) {
        this.stringProvider = stringProvider;
    }

    public static ConfigFactory create(yo.i<String> stringProvider) {
        return new ConfigFactory(stringProvider);
    }

    public static wm.b provideConfig(String value) {
        return r1_2.a.g(value);
    }

    @Override
    public wm.b get() {
        return provideConfig(this.stringProvider.get());
    }
}

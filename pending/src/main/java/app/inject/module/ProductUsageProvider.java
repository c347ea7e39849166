/*
 * Returns ProviderModule.Companion.productUsage() through Preconditions.c. The bank-account graph
 * uses it for the API repository and the analytics factory.
 */
package app.inject.module;

import java.util.Set;

import yo.Factory;
import yo.Preconditions;

public final class ProductUsageProvider implements Factory<Set<String>> {
    public static Set<String> provideInstance() {
        return Preconditions.c(ProviderModule.Companion.productUsage());
    }
}

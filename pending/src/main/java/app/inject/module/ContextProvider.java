/*
 * Derives a Context from an Application through ProviderModule.Companion.context, passed through
 * Preconditions.c. BankAccountComponent calls this through createContext.
 */
package app.inject.module;

import android.app.Application;
import android.content.Context;

import yo.Factory;
import yo.Preconditions;

public final class ContextProvider implements Factory<Context> {
    public static Context provideInstance(Application application) {
        return Preconditions.c(ProviderModule.Companion.context(application));
    }
}

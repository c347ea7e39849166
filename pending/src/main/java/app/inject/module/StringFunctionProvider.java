/*
 * Builds a Function0<String> from a CollectBankAccountContract.a_2 through
 * ProviderModule.Companion.stringFunction, passed through Preconditions.c. BankAccountComponent
 * calls it whenever it needs the supplier it passes to the API repository and the analytics
 * factory.
 */
package app.inject.module;

import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract;

import kotlin.jvm.functions.Function0;

import yo.Factory;
import yo.Preconditions;

public final class StringFunctionProvider implements Factory<Function0<String>> {
    public static Function0<String> provideInstance(CollectBankAccountContract.a_2 contract) {
        return Preconditions.c(ProviderModule.Companion.stringFunction(contract));
    }
}

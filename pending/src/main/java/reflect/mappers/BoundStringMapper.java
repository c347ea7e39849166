/*
 * Wraps SymbolResolver.g as a Kotlin one-argument function bound to a fixed owner. It casts each
 * input to String, so any other type throws.
 */
package reflect.mappers;

import kotlin.jvm.functions.Function1;

class BoundStringMapper implements Function1 {

    private final SymbolResolver owner;

    public BoundStringMapper(final SymbolResolver owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(final Object proto) {
        return SymbolResolver.g(owner, (String) proto);
    }
}

/*
 * Wraps a u and, when invoked, returns the result of u.t0 on it.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class t implements Function0 {
    private final u a;

    public t(u receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return u.t0(a);
    }
}

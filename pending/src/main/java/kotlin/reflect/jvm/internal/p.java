/*
 * Wraps a q and, when invoked, returns the result of q.f0 on it.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class p implements Function0 {
    private final q a;

    public p(q receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return q.f0(a);
    }
}

/*
 * Wraps a p3_2.b and, when invoked, returns the static p3_2.b.E applied to it.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class q3_2 implements Function0 {
    private final p3_2.b a;

    public q3_2(p3_2.b receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return p3_2.b.E(a);
    }
}

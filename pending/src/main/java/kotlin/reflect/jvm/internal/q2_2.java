/*
 * Wraps a p2_2 and, when invoked, returns p2_2.b.c applied to the stored instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class q2_2 implements Function0 {
    private final p2_2 a;

    public q2_2(p2_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return p2_2.b.c(a);
    }
}

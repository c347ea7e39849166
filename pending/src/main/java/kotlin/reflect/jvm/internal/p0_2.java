/*
 * Wraps a q0_2 and, when invoked, returns the static q0_2.n0 applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class p0_2 implements Function0 {
    private final q0_2 a;

    public p0_2(q0_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return q0_2.n0(a);
    }
}

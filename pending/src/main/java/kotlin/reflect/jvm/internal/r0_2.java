/*
 * Wraps a t0_2 and, when invoked, returns the static t0_2.p0 applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class r0_2 implements Function0 {
    private final t0_2 a;

    public r0_2(t0_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return t0_2.p0(a);
    }
}

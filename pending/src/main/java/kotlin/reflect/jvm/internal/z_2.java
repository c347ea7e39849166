/*
 * Wraps a b0_2 and, when invoked, returns the static b0_2.A applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class z_2 implements Function0 {
    private final b0_2 a;

    public z_2(b0_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return b0_2.A(a);
    }
}

/*
 * Holds only a y2_2, and each invoke returns the static y2_2.a_2.n applied to it.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class u2_2 implements Function0 {
    private final y2_2 a;

    public u2_2(y2_2 owner) {
        this.a = owner;
    }

    @Override
    public Object invoke() {
        return y2_2.a_2.n(a);
    }
}

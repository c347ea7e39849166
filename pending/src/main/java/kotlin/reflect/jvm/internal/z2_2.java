/*
 * Wraps an a3_2 and, when invoked, returns the static a3_2.a0 applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class z2_2 implements Function0 {
    private final a3_2 a;

    public z2_2(a3_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return a3_2.a0(a);
    }
}

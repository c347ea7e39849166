/*
 * Wraps a y_2 and, when invoked, returns the static y_2.r0 applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class x_2 implements Function0 {
    private final y_2 a;

    public x_2(y_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return y_2.r0(a);
    }
}

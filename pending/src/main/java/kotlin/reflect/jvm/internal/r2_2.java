/*
 * Wraps a y2_2 and, when invoked, returns the static y2_2.o0 applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class r2_2 implements Function0 {
    private final y2_2 a;

    public r2_2(y2_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return y2_2.o0(a);
    }
}

/*
 * Wraps a w0_2 and, when invoked, returns the static w0_2.n0 applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class v0_2 implements Function0 {
    private final w0_2 a;

    public v0_2(w0_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return w0_2.n0(a);
    }
}

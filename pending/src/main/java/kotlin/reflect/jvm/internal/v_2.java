/*
 * Wraps a w_2 and, when invoked, returns the static w_2.u0 applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class v_2 implements Function0 {
    private final w_2 a;

    public v_2(w_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return w_2.u0(a);
    }
}

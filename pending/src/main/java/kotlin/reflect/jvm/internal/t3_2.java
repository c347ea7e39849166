/*
 * Wraps a v3_2 and, when invoked, returns the static v3_2.W applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class t3_2 implements Function0 {
    private final v3_2 a;

    public t3_2(v3_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return v3_2.W(a);
    }
}

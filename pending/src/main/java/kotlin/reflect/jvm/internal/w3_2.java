/*
 * Wraps a y3_2 and, when invoked, returns the static y3_2.W applied to that instance.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class w3_2 implements Function0 {
    private final y3_2 a;

    public w3_2(y3_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return y3_2.W(a);
    }
}

/*
 * Holds a KClassImpl and, on each invoke, returns KClassImpl.b.M called with it, keeping no other
 * state.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class w1_2 implements Function0 {
    private final KClassImpl a;

    public w1_2(KClassImpl receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return KClassImpl.b.M(a);
    }
}

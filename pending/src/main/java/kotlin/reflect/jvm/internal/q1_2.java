/*
 * Holds a KClassImpl and, on each invoke, returns KClassImpl.b.L called with it, keeping no other
 * state.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class q1_2 implements Function0 {
    private final KClassImpl a;

    public q1_2(KClassImpl receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return KClassImpl.b.L(a);
    }
}

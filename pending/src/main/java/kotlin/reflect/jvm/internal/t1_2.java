/*
 * Holds a KClassImpl.b and, on each invoke, returns KClassImpl.b.C called with it, keeping no
 * other state.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class t1_2 implements Function0 {
    private final KClassImpl.b a;

    public t1_2(KClassImpl.b receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return KClassImpl.b.C(a);
    }
}

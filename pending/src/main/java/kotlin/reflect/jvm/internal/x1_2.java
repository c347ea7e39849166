/*
 * Holds a KClassImpl.b and a KClassImpl, and each invoke passes both to the static KClassImpl.b.B,
 * receiver first, returning its result.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class x1_2 implements Function0 {
    private final KClassImpl.b a;
    private final KClassImpl c;

    public x1_2(KClassImpl.b receiver, KClassImpl kClass) {
        this.a = receiver;
        this.c = kClass;
    }

    @Override
    public Object invoke() {
        return KClassImpl.b.B(a, c);
    }
}

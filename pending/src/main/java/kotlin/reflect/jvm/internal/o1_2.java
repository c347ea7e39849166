/*
 * Holds a KClassImpl.b and a KClassImpl, and each invoke passes both to the static
 * KClassImpl.b.j0, receiver first, returning its result.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class o1_2 implements Function0 {
    private final KClassImpl.b a;
    private final KClassImpl c;

    public o1_2(KClassImpl.b receiver, KClassImpl argument) {
        this.a = receiver;
        this.c = argument;
    }

    @Override
    public Object invoke() {
        return KClassImpl.b.j0(a, c);
    }
}

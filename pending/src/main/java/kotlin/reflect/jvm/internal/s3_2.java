/*
 * Wraps a p3_2.c_2 and, when invoked, returns the static p3_2.c_2.F applied to it.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class s3_2 implements Function0 {
    private final p3_2.c_2 a;

    public s3_2(p3_2.c_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return p3_2.c_2.F(a);
    }
}

/*
 * Holds a zr.p0_2, which this import puts in place of the package's own p0_2, plus a KClassImpl,
 * and each invoke passes both to KClassImpl.b.H.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;
import zr.p0_2;

class z1_2 implements Function0 {
    private final p0_2 a;
    private final KClassImpl c;

    public z1_2(p0_2 typeParam, KClassImpl kClass) {
        this.a = typeParam;
        this.c = kClass;
    }

    @Override
    public Object invoke() {
        return KClassImpl.b.H(a, c);
    }
}

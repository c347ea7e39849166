/*
 * Holds a y2_2 and a y2_2.a_2, and each invoke passes them to y2_2.a_2.m with the y2_2 first.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class t2_2 implements Function0 {
    private final y2_2 a;
    private final y2_2.a_2 c;

    public t2_2(y2_2 owner, y2_2.a_2 finder) {
        this.a = owner;
        this.c = finder;
    }

    @Override
    public Object invoke() {
        return y2_2.a_2.m(a, c);
    }
}

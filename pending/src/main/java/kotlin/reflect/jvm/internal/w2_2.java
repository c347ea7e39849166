/*
 * Holds a y2_2.a_2 and a y2_2, and each invoke passes them to y2_2.a_2.p with the a_2 first.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class w2_2 implements Function0 {
    private final y2_2.a_2 a;
    private final y2_2 c;

    public w2_2(y2_2.a_2 finder, y2_2 owner) {
        this.a = finder;
        this.c = owner;
    }

    @Override
    public Object invoke() {
        return y2_2.a_2.p(a, c);
    }
}

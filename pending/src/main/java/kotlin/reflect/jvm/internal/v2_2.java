/*
 * Wraps a y2_2.a_2 and, when invoked, returns the static y2_2.a_2.q applied to it.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class v2_2 implements Function0 {
    private final y2_2.a_2 a;

    public v2_2(y2_2.a_2 finder) {
        this.a = finder;
    }

    @Override
    public Object invoke() {
        return y2_2.a_2.q(a);
    }
}

/*
 * Wraps a p3_2 and, when invoked, returns whatever the static p3_2.Q yields for it.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function0;

class o3_2 implements Function0 {
    private final p3_2 a;

    public o3_2(p3_2 receiver) {
        this.a = receiver;
    }

    @Override
    public Object invoke() {
        return p3_2.Q(a);
    }
}

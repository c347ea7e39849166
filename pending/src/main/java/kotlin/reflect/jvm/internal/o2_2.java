/*
 * Stateless Function1 whose shared instance is the static field; invoke casts its argument to g
 * and returns p2_2.N of it.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function1;
import qq.g;

class o2_2 implements Function1 {
    public static final o2_2 a = new o2_2();

    public o2_2() {
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // An argument that is not a g fails here with ClassCastException.
        return p2_2.N((g) obj);
    }
}

/*
 * Stateless Function2 shared through the static field; invoke casts its two arguments to k0_2 and
 * ProtoBuf$Property, in that order, and returns y2_2.q0 of them.
 */
package kotlin.reflect.jvm.internal;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import vr.k0_2;

class s2_2 implements Function2 {
    public static final s2_2 a = new s2_2();

    public s2_2() {
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return y2_2.q0((k0_2) obj, (ProtoBuf$Property) obj2);
    }
}

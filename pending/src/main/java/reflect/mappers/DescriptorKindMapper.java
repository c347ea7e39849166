/*
 * A stateless Kotlin function that casts its argument to f and returns s.g of it. A non-f argument
 * throws ClassCastException, and INSTANCE can be reused.
 */
package reflect.mappers;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.f;

class DescriptorKindMapper implements Function1 {

    public static final DescriptorKindMapper INSTANCE = new DescriptorKindMapper();

    public DescriptorKindMapper() { }

    @Override
    public Object invoke(final Object proto) {
        final f descriptor = (f) proto;
        return s.g(descriptor);
    }
}

/*
 * Adapts VideoDetailArgs.checkDescriptor to a stateless Kotlin Function1 that is shared through
 * INSTANCE. An argument that is not a ReceiverDescriptor fails the cast.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class DescriptorHMapper implements Function1 {
    public static final DescriptorHMapper INSTANCE = new DescriptorHMapper();

    public DescriptorHMapper() {
    }

    @Override
    public Object invoke(Object p0) {
        return VideoDetailArgs.checkDescriptor((ReceiverDescriptor) p0);
    }
}

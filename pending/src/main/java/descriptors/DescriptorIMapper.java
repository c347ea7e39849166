/*
 * Adapts VideoDetailArgs.testDescriptor to a stateless Kotlin Function1 that is shared through
 * INSTANCE. An argument that is not a ReceiverDescriptor fails the cast.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class DescriptorIMapper implements Function1 {
    public static final DescriptorIMapper INSTANCE = new DescriptorIMapper();

    public DescriptorIMapper() {
    }

    @Override
    public Object invoke(Object p0) {
        return VideoDetailArgs.testDescriptor((ReceiverDescriptor) p0);
    }
}

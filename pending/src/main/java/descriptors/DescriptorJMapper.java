/*
 * Adapts VideoDetailArgs.expandDescriptor to a stateless Kotlin Function1 that is shared through
 * INSTANCE. An argument that is not a ReceiverDescriptor fails the cast.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class DescriptorJMapper implements Function1 {
    public static final DescriptorJMapper INSTANCE = new DescriptorJMapper();

    public DescriptorJMapper() {
    }

    @Override
    public Object invoke(Object p0) {
        return VideoDetailArgs.expandDescriptor((ReceiverDescriptor) p0);
    }
}

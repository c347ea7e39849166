/*
 * Kotlin Function1 that passes its bound owner and the argument, cast to keys.DescriptorKey, to
 * CancellabilityStatus2.resolveKey.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class ReceiverMapper implements Function1 {
    private final CancellabilityStatus2 owner;

    public ReceiverMapper(CancellabilityStatus2 owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p0) {
        return CancellabilityStatus2.resolveKey(owner, (keys.DescriptorKey) p0);
    }
}

/*
 * Adapts RegionMapper.convertParam to a stateless Kotlin Function1 that is shared through
 * INSTANCE. An argument that is not a ClientProfileParam fails the cast.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class DescriptorFMapper implements Function1 {
    public static final DescriptorFMapper INSTANCE = new DescriptorFMapper();

    public DescriptorFMapper() {
    }

    @Override
    public Object invoke(Object p0) {
        return RegionMapper.convertParam((ClientProfileParam) p0);
    }
}

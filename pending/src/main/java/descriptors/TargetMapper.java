/*
 * Kotlin Function1 that holds one fixed key. Each invoke calls RegionMapper.matchesTarget with
 * that key first and the argument key second.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class TargetMapper implements Function1 {
    private final keys.DescriptorKey target;

    public TargetMapper(keys.DescriptorKey target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object p0) {
        return RegionMapper.matchesTarget(target, (keys.DescriptorKey) p0);
    }
}

/*
 * Binds a CancellabilityStatus2 owner into a Kotlin Function1. Each invoke passes that owner and
 * the argument, cast to CancellabilityStatus2.Entry, to resolveEntry.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class NestedMapper implements Function1 {
    private final CancellabilityStatus2 owner;

    public NestedMapper(CancellabilityStatus2 owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p0) {
        return CancellabilityStatus2.resolveEntry(owner, (CancellabilityStatus2.Entry) p0);
    }
}

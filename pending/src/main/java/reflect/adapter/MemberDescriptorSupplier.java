/*
 * Function0 pairing a FunctionOwner with an f4_2 descriptor; each invoke passes both, in that
 * order, to FunctionOwner.createMember and returns its result.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.f4_2;

class MemberDescriptorSupplier implements Function0 {
    final private FunctionOwner owner;
    final private f4_2 memberDescriptor;
    
    public MemberDescriptorSupplier(FunctionOwner owner, f4_2 memberDescriptor) {
        this.owner = owner;
        this.memberDescriptor = memberDescriptor;
    }
    
    @Override
    public Object invoke() {
        return FunctionOwner.createMember(this.owner, this.memberDescriptor);
    }
}

/*
 * Function0 holding a BaseEnrollmentDetailBinding; each invoke returns
 * BaseEnrollmentDetailBinding.getTypeParameters for it, computed anew per call.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class TypeParametersSupplier implements Function0 {
    final private BaseEnrollmentDetailBinding owner;
    
    public TypeParametersSupplier(BaseEnrollmentDetailBinding owner) {
        this.owner = owner;
    }
    
    @Override
    public Object invoke() {
        return BaseEnrollmentDetailBinding.getTypeParameters(this.owner);
    }
}

/*
 * Function0 holding a BaseEnrollmentDetailBinding; each invoke returns
 * BaseEnrollmentDetailBinding.getReturnType for it, computed anew per call.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class ReturnTypeSupplier implements Function0 {
    final private BaseEnrollmentDetailBinding owner;
    
    public ReturnTypeSupplier(BaseEnrollmentDetailBinding owner) {
        this.owner = owner;
    }
    
    @Override
    public Object invoke() {
        return BaseEnrollmentDetailBinding.getReturnType(this.owner);
    }
}

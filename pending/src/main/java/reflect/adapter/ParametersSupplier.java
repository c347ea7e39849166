/*
 * Function0 holding a BaseEnrollmentDetailBinding; each invoke returns
 * BaseEnrollmentDetailBinding.getParameters for it, computed anew per call.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class ParametersSupplier implements Function0 {
    final private BaseEnrollmentDetailBinding owner;
    
    public ParametersSupplier(BaseEnrollmentDetailBinding owner) {
        this.owner = owner;
    }
    
    @Override
    public Object invoke() {
        return BaseEnrollmentDetailBinding.getParameters(this.owner);
    }
}

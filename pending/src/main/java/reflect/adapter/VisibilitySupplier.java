/*
 * Function0 holding a BaseEnrollmentDetailBinding; each invoke returns
 * BaseEnrollmentDetailBinding.getVisibility for it, computed anew per call.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class VisibilitySupplier implements Function0 {
    final private BaseEnrollmentDetailBinding owner;
    
    public VisibilitySupplier(BaseEnrollmentDetailBinding owner) {
        this.owner = owner;
    }
    
    @Override
    public Object invoke() {
        return BaseEnrollmentDetailBinding.getVisibility(this.owner);
    }
}

/*
 * Function0 holding a p2_2 descriptor; each invoke returns LazyReader.resolve for it, computed
 * anew per call.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.p2_2;

class KotlinTypeSupplier implements Function0 {
    final private p2_2 descriptor;
    
    public KotlinTypeSupplier(p2_2 descriptor) {
        this.descriptor = descriptor;
    }
    
    @Override
    public Object invoke() {
        return LazyReader.resolve(this.descriptor);
    }
}

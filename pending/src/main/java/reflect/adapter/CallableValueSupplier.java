/*
 * Function0 holding one CartDomainInteractor; each invoke passes it to ClassHierarchy.resolve and
 * returns that result unchanged.
 */
package reflect.adapter;

import interactor.CartDomainInteractor;
import kotlin.jvm.functions.Function0;

class CallableValueSupplier implements Function0 {
    final private CartDomainInteractor source;
    
    public CallableValueSupplier(CartDomainInteractor interactor) {
        this.source = interactor;
    }
    
    @Override
    public Object invoke() {
        return ClassHierarchy.resolve(this.source);
    }
}

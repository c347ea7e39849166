/*
 * Function0 holding a LoadingBinding; each invoke returns LoadingBinding.parameterize for it,
 * computed anew per call.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class ParameterizedTypeSupplier implements Function0 {
    final private LoadingBinding typeHolder;
    
    public ParameterizedTypeSupplier(LoadingBinding binding) {
        this.typeHolder = binding;
    }
    
    @Override
    public Object invoke() {
        return LoadingBinding.parameterize(this.typeHolder);
    }
}

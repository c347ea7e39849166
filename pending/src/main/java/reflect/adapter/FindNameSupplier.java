/*
 * Function0 holding a name; each invoke returns Breadcrumb.findName for that name.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class FindNameSupplier implements Function0 {
    final private String name;
    
    public FindNameSupplier(String s) {
        this.name = s;
    }
    
    @Override
    public Object invoke() {
        return Breadcrumb.findName(this.name);
    }
}

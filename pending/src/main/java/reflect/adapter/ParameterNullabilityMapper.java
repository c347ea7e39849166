/*
 * Function1 fixed to one nullability flag at construction; invoke casts its argument to
 * NullabilityTarget and returns Breadcrumb.withNullability(flag, target).
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;
import nullability.NullabilityTarget;

class ParameterNullabilityMapper implements Function1 {
    final private boolean isNullable;
    
    public ParameterNullabilityMapper(boolean nullable) {
        this.isNullable = nullable;
    }
    
    @Override
    public final Object invoke(Object object) {
        return Breadcrumb.withNullability(this.isNullable, (NullabilityTarget)object);
    }
}

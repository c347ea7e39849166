/*
 * Variable declaration with a type; it redeclares getOriginal as ReceiverDescriptor.
 */
package descriptors;

import types.TypeParameterRef;

public interface VariableDescriptor extends kotlin.reflect.jvm.internal.impl.descriptors.a_2 {
    TypeParameterRef getType();

    @Override
    ReceiverDescriptor getOriginal();
}

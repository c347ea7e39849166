/*
 * Property view that combines CallableMemberDescriptor with PropertyBase and exposes the getter,
 * setter, backing and delegate fields and context receivers. getBaseDescriptor and substitute both
 * return this same wrapper type, so applying a TypeSubstitutor yields another
 * PropertyDescriptorWrapper rather than a plain member.
 */
package descriptors;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

public interface PropertyDescriptorWrapper extends CallableMemberDescriptor, PropertyBase {
    PropertyDescriptorWrapper getBaseDescriptor();

    List<kotlin.reflect.jvm.internal.impl.descriptors.g> getContextReceivers();

    SuspendUseCase getBackingField();

    SuspendUseCase getDelegateField();

    LoginFailure getGetter();

    MoreTabCustomLink getSetter();

    PropertyDescriptorWrapper substitute(TypeSubstitutor substitutor);

    @Override
    Collection<? extends PropertyDescriptorWrapper> e();
}

/*
 * Describes a class-like declaration by joining container and value-parameter traits with its
 * kind, modality, visibility and flags such as data, inline, expect, actual and fun. Scopes come
 * in several forms: the static scope, the unsubstituted member scope and the unsubstituted
 * inner-class scope take no arguments, while getMemberScope needs a TypeRefiner.
 */
package descriptors;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

import types.TypeRefiner;

public interface ClassDescriptor extends ContainerDescriptor, ValueParameterHolder {
    ClassDescriptor getBaseDescriptor();

    @Override
    ReceiverDescriptor getOriginal();

    Collection<kotlin.reflect.jvm.internal.impl.descriptors.b> getConstructors();

    scopes.Scope getStaticScope();

    List<LazyReader> getDeclaredTypeParameters();

    ClassDescriptor getClassDescriptorOfSuper();

    kotlin.reflect.jvm.internal.impl.descriptors.b getContainingDeclaration();

    ClassKind getKind();

    @Override
    Modality getModality();

    @Override
    ConsumerProfilePreferencesEntity getVisibility();

    boolean isActual();

    boolean isData();

    boolean isExpect();

    boolean isInline();

    @Override
    types.BaseType getSourceElement();

    scopes.Scope getUnsubstitutedInnerClassesScope();

    scopes.Scope getUnsubstitutedMemberScope();

    boolean isFun();

    LazyReader getTypeConstructor();

    @Override
    List<ProfileFieldMapper> getValueParameters();

    /**
     * This is the only scope getter here that takes an argument, so callers must supply a
     * TypeRefiner.
     */
    scopes.Scope getMemberScope(TypeRefiner typeRefiner);

    ContentBinding<types.BaseType> getSealedSubclasses();
}

/*
 * Visitor over descriptor kinds, with one method per kind. Each method gets the descriptor plus a
 * caller-chosen data value of type D and returns R. ReceiverDescriptor.accept takes a visitor of
 * this type along with its data, and the descriptor's accept implementation decides which visit
 * method runs.
 */
package descriptors;

public interface DescriptorVisitor<R, D> {
    R visitClassDescriptor(ClassDescriptor descriptor, D data);

    R visitConstructor(CatalogList descriptor, D data);

    R visitFunctionDescriptor(LazyReader descriptor, D data);

    R visitModuleDeclaration(kotlin.reflect.jvm.internal.impl.descriptors.f descriptor, D data);

    R visitPackageFragment(kotlin.reflect.jvm.internal.impl.descriptors.c_2 descriptor, D data);

    R visitPropertyDescriptor(PropertyDescriptorWrapper descriptor, D data);

    R visitPropertyGetter(LoginFailure descriptor, D data);

    R visitPropertySetter(NumberUtils descriptor, D data);

    R visitReceiverParameter(GenderMapper descriptor, D data);

    R visitTypeAlias(ClientProfileParam descriptor, D data);

    R visitTypeParameter(TypeParameterInfo descriptor, D data);

    R visitTypeParameterDescriptor(MoreTabCustomLink descriptor, D data);

    R visitValueParameter(ProfileFieldMapper descriptor, D data);
}

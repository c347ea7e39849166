/*
 * Root descriptor type: it exposes original and base descriptors and accepts a DescriptorVisitor
 * with data.
 */
package descriptors;

public interface ReceiverDescriptor extends DescriptorBase, traits.DescriptorTrait {
    ReceiverDescriptor getOriginal();

    <R, D> R accept(DescriptorVisitor<R, D> visitor, D data);

    ReceiverDescriptor getBaseDescriptor();
}

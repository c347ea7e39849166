/*
 * Redeclares getOriginal, typed ReceiverDescriptor, for callable containers that also expose a
 * source.
 */
package descriptors;

public interface CallableContainerDescriptor extends SourceAwareDescriptor {
    @Override
    ReceiverDescriptor getOriginal();
}

/*
 * Receiver descriptor that also reports its source as a RawSqlQuery.
 */
package descriptors;

public interface SourceAwareDescriptor extends ReceiverDescriptor {
    RawSqlQuery getSource();
}

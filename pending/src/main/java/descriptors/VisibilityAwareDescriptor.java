/*
 * Receiver descriptor that also reports its visibility as a ConsumerProfilePreferencesEntity.
 */
package descriptors;

public interface VisibilityAwareDescriptor extends ReceiverDescriptor {
    ConsumerProfilePreferencesEntity getVisibility();
}

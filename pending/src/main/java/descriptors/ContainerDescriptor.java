/*
 * Adds no members to CallableContainerDescriptor; ClassDescriptor builds on this type.
 */
package descriptors;

public interface ContainerDescriptor extends CallableContainerDescriptor {
}

/*
 * Marker subtype of VariableDescriptor that declares no members of its own.
 */
package descriptors;

public interface ValueDescriptor extends VariableDescriptor {
}

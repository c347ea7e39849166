/*
 * Callable container that adds a source element, an owner and a base descriptor of its own type.
 */
package descriptors;

import types.Visit2;

public interface ParameterizedDescriptor extends CallableContainerDescriptor {
    ParameterizedDescriptor getBaseDescriptor();

    types.BaseType getSourceElement();

    Visit2 getOwner();
}

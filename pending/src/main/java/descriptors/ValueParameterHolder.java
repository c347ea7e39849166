/*
 * Parameterized descriptor carrying an ordered list of value parameters and an infix flag.
 */
package descriptors;

import java.util.List;

public interface ValueParameterHolder extends ParameterizedDescriptor, ClassActivityTileKt, CartRequestBuilder<ValueParameterHolder> {
    boolean isInfix();

    List<ProfileFieldMapper> getValueParameters();
}

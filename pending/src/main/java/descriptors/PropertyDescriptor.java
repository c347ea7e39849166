/*
 * Variable descriptor that adds a compile-time initializer and const, lateinit and var flags.
 */
package descriptors;

public interface PropertyDescriptor extends VariableDescriptor {
    constants.CompileTimeValue<?> getCompileTimeInitializer();

    boolean isConst();

    boolean isLateInit();

    boolean isVar();
}

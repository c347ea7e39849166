package androidx.databinding;

/**
 * The app's data-binding component. None of the app's binding adapters is an instance method, so it
 * provides nothing; the bindings pass it through to the runtime as generated code does.
 */
public interface DataBindingComponent {
}

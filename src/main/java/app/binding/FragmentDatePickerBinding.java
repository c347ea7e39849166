/*
 * Binds the fragment_date_picker layout, a ConstraintLayout root with one required DatePicker.
 * inflate creates the layout and hands it to bind. bind looks up the picker and, when it is
 * absent, throws with the missing id's resource name. The root is exposed twice, through getRoot
 * and as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

/**
 * Programmatically implements view binding for {@code fragment_date_picker.xml}
 */
public final class FragmentDatePickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Always the same object as rootView, since bind fills both from the one rootView argument.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final DatePicker datePicker;

    /**
     * The parameter order is root, picker, container, which differs from the field order, so bind
     * passes rootView in the first and last positions.
     */
    private FragmentDatePickerBinding(@NonNull ConstraintLayout rootView, @NonNull DatePicker datePicker, @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.datePicker = datePicker;
        this.container = container;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Only layout parameters come from parent here. Attaching happens through addView, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDatePickerBinding bind(@NonNull View rootView) {
        int id = R.id.datePicker;
        DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
        if (datePicker == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        return new FragmentDatePickerBinding((ConstraintLayout) rootView, datePicker, (ConstraintLayout) rootView);
    }
}

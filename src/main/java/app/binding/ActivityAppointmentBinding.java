/*
 * Binds the activity_appointment layout, whose root is a FrameLayout, and exposes its single
 * required child, the navigation host container. Callers either inflate the layout through one of
 * the inflate overloads, which all end in bind, or pass an already inflated root straight to bind.
 * bind throws as soon as the child is absent, so a returned binding always holds both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

/**
 * Programmatically implements view binding for {@code activity_appointment.xml}
 */
public final class ActivityAppointmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FragmentContainerView navHostFragment;

    private ActivityAppointmentBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView navHostFragment) {
        this.rootView = rootView;
        this.navHostFragment = navHostFragment;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppointmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that the parent only supplies layout parameters.
        // Attaching is done by hand below, so a null parent with attachToParent true makes addView
        // throw a NullPointerException.
        View root = inflater.inflate(R.layout.activity_appointment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppointmentBinding bind(@NonNull View rootView) {
        int id = R.id.nav_host_fragment;
        FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
        if (navHostFragment == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The cast throws ClassCastException if the given root is not a FrameLayout.
        return new ActivityAppointmentBinding((FrameLayout) rootView, navHostFragment);
    }
}

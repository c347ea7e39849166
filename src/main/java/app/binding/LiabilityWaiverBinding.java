/*
 * Wraps the liability waiver fragment layout. inflate builds it from fragment_liability_waiver,
 * and bind checks for the toolbar, the waiver text and the scroll view, throwing with the missing
 * id's resource name if one is absent. containerLayout and the root are the same ConstraintLayout,
 * so both fields point to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

/**
 * A view binding for the fragment_liability_waiver.xml layout.
 */
public final class LiabilityWaiverBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeToolbar;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView liabilityWaiver;

    @NonNull
    public final ScrollView scrollView;

    private LiabilityWaiverBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ComposeView composeToolbar,
        @NonNull ConstraintLayout containerLayout,
        @NonNull TextView liabilityWaiver,
        @NonNull ScrollView scrollView
    ) {
        this.rootView = rootView;
        this.composeToolbar = composeToolbar;
        this.containerLayout = containerLayout;
        this.liabilityWaiver = liabilityWaiver;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists here. parent must be non-null when attachToParent is
     * true.
     */
    @NonNull
    public static LiabilityWaiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attach set to false here and addView below, the view takes the parent's layout
        // params but is attached only on request.
        View root = inflater.inflate(R.layout.fragment_liability_waiver, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiabilityWaiverBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block and reports its id below.
        int id;
        // id is set before each search, so a break leaves id holding the missing view. For
        // example, a layout without scrollView passes the first two checks and reports
        // R.id.scrollView.
        missingId: {
            id = R.id.compose_toolbar;
            ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (composeToolbar == null) {
                break missingId;
            }

            id = R.id.liabilityWaiver;
            TextView liabilityWaiver = ViewBindings.findChildViewById(rootView, id);
            if (liabilityWaiver == null) {
                break missingId;
            }

            // The container is the root itself. findChildViewById does not check the root, so the
            // container is taken by a cast instead and can never be missing.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another type throws
            // ClassCastException.
            return new LiabilityWaiverBinding((ConstraintLayout) rootView, composeToolbar, containerLayout,
                    liabilityWaiver, scrollView);
        }
        // The resource name, not the raw integer id, goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Declares the data binding base for the view_next_visit_module layout. The layout is a
 * ConstraintLayout holding text, image, button, Compose, barrier and progress views, and the
 * binding adds one bindable NextVisitViewModel. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which inflates the layout with the given parent.
 * setNextVisitViewModel is left for a subclass to implement.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;
import com.weldaza.yogasenses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Programmatically implements view binding for {@code view_next_visit_module.xml}
 */
public abstract class ViewNextVisitModuleBinding extends ViewDataBinding {

    @Bindable
    protected NextVisitViewModel nextVisitViewModel;

    /**
     * Assigned from the constructor's ConstraintLayout parameter, not from the View root passed to
     * ViewDataBinding.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final ComposeView badgeCompose;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    @NonNull
    public final CircularProgressIndicator loadingIndicator;

    /**
     * Views are passed positionally in this order, which differs from the field order, so each
     * argument must match its parameter name. localFieldCount is forwarded unchanged to
     * ViewDataBinding.
     */
    protected ViewNextVisitModuleBinding(Object bindingComponent, View root, int localFieldCount,
                                         ConstraintLayout ConstraintLayout, TextView dateText,
                                         ComposeView composeView , Barrier barrier, TextView titleText,
                                         TextView detailText, MaterialButton actionButton,
                                         CircularProgressIndicator loadingIndicator,
                                         Button cancelButton,
                                         CircularProgressIndicator progressIndicator,
                                         ImageView iconImage, TextView statusText,
                                         ImageView badgeImage, ComposeView badgeCompose,
                                         TextView hintText) {
        super(bindingComponent, root, localFieldCount);
        // Inside this constructor the parameter named ConstraintLayout shadows the type name, so
        // this line stores the argument.
        this.root = ConstraintLayout;
        this.dateText = dateText;
        this.composeView = composeView;
        this.barrier = barrier;
        this.titleText = titleText;
        this.detailText = detailText;
        this.actionButton = actionButton;
        this.loadingIndicator = loadingIndicator;
        this.cancelButton = cancelButton;
        this.progressIndicator = progressIndicator;
        this.iconImage = iconImage;
        this.statusText = statusText;
        this.badgeImage = badgeImage;
        this.badgeCompose = badgeCompose;
        this.hintText = hintText;
    }

    @NonNull
    public static ViewNextVisitModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // There is no overload without a parent, so callers pass null and false to get a detached
        // root. This overload uses the default component from DataBindingUtil.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewNextVisitModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Unlike the view bindings in this package, attachToParent is forwarded to the inflation
        // itself instead of being handled by a separate addView.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_next_visit_module, parent, attachToParent, component);
    }

    /**
     * Abstract, with a nullable argument, so implementations must accept null.
     */
    public abstract void setNextVisitViewModel(@Nullable NextVisitViewModel nextVisitViewModel);
}

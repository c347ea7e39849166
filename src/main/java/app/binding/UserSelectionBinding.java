/*
 * Declares the data binding base for the fragment_user_selection layout, a Compose toolbar and a
 * RecyclerView of users, with one bindable UserViewModel. The static inflate methods inflate the
 * layout, detached from any parent, through ViewDataBinding.inflateInternal. The concrete subclass
 * implements setViewModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.yogasenses.R;

/**
 * Programmatically implements view binding for {@code fragment_user_selection.xml}
 */
public abstract class UserSelectionBinding extends ViewDataBinding {
    @Bindable
    protected UserViewModel viewModel;
    @NonNull
    public final ComposeView composeToolbar;
    @NonNull
    public final RecyclerView userList;

    protected UserSelectionBinding(Object component, View view, int count, ComposeView composeToolbar, RecyclerView userList) {
        super(component, view, count);
        this.composeToolbar = composeToolbar;
        this.userList = userList;
    }

    @NonNull
    public static UserSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil. The deprecated overload lets
        // callers pass their own component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UserSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Parent is null and attach is false, so the root comes back unattached and the caller
        // must add it to a view tree.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_selection, null, false, component);
    }

    public abstract void setViewModel(@Nullable UserViewModel viewModel);
}

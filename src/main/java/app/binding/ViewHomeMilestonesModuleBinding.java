/*
 * Maps the milestones layout into two slots, with the root at 0 and the compose view at 1, and
 * stores a MilestoneViewModel. Setting the model, directly or through setVariable with id 14,
 * raises 0x40, notifies property listeners and requests a rebind. The rebind pass only clears the
 * dirty flags and assigns no view, so hasPendingBindings turns false once it has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import bindingadapters.BindingAdapters;
import bindingadapters.ListBindingAdapters;
import com.weldaza.yogasenses.R;

/**
 * Holds the milestones module: its compose view draws from the view model the adapter sets, so nothing is bound here.
 */
public class ViewHomeMilestonesModuleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Registering compose_view under slot 1 lets mapBindings locate it by id.
        sViewsWithIds.put(R.id.compose_view, 1);
    }

    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;

    @Bindable
    protected com.weldaza.fma.feature.milestones.data.MilestoneViewModel viewModel;

    /**
     * All bits start set; invalidateAll in the constructor overwrites them with 0x80.
     */
    private long mDirtyFlags = -1L;

    public ViewHomeMilestonesModuleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ViewHomeMilestonesModuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.composeView = (androidx.compose.ui.platform.ComposeView) bindings[1];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so the binding can be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewHomeMilestonesModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ViewHomeMilestonesModuleBinding>inflateInternal(inflater, R.layout.view_home_milestones_module, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public com.weldaza.fma.feature.milestones.data.MilestoneViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable com.weldaza.fma.feature.milestones.data.MilestoneViewModel ViewModel) {
        // Stored first so the rebind scheduled below reads the new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Uses the same property id 14 that setVariable maps to the view model.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 14 is the BR id of "viewModel".
        if (14 == variableId) {
            setViewModel((com.weldaza.fma.feature.milestones.data.MilestoneViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts just local field 0 with field id 0, which sets bit 0x1; every other combination
        // is rejected and leaves the flags as they were.
        if (fieldId != 0 || localFieldId < 0 || localFieldId >= 1) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags in one locked step keeps bits raised mid-pass for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weldaza.fma.feature.milestones.data.MilestoneViewModel viewModel = this.viewModel;
    }
}

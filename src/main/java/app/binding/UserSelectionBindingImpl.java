/*
 * Binds a UserViewModel to the user RecyclerView by observing the view model's LiveData of
 * UserIdentityState lists. Three dirty bits track changes: 0x1 when that LiveData emits, 0x2 when
 * a new view model is set and 0x4 on full invalidation. executeBindings snapshots and clears the
 * bits under the lock, fetches the LiveData from usersStateLiveData and registers it as observed
 * field 0. It then hands the current value to ListBindingAdapters.setItems. Later emissions reach
 * onFieldChange, set 0x1 and lead to another pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.yogasenses.R;

import bindingadapters.ListBindingAdapters;

public class UserSelectionBindingImpl extends UserSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final LinearLayout header;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is mapped by id, to slot 2. Slot 0 is the header and slot 1 the user
        // list.
        sViewsWithIds.put(R.id.compose_toolbar, 2);
    }

    public UserSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private UserSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 covers the single LiveData that executeBindings registers at index 0.
        super(bindingComponent, root, 1
              , (ComposeView) bindings[2]
              , (RecyclerView) bindings[1]
              );
        this.header = (LinearLayout) bindings[0];
        this.header.setTag(null);
        this.userList.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with 0x4 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 13 is handled, which is the id setViewModel reports to notifyPropertyChanged.
        // Other ids return false, and a value that is not a UserViewModel throws
        // ClassCastException.
        if (13 == variableId) {
            setViewModel((UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UserViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch the LiveData from the new model. The old LiveData
            // is replaced at index 0 by updateLiveDataRegistration during that pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIdentityStates((androidx.lifecycle.LiveData<java.util.List<UserIdentityState>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdentityStates(androidx.lifecycle.LiveData<java.util.List<UserIdentityState>> IdentityStates, int fieldId) {
        // field id 0 stands for a change of the whole value
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<UserIdentityState> identityStatesValue = null;
        com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.util.List<UserIdentityState>> viewModelIdentityStates = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getIdentityStates()
                    viewModelIdentityStates = viewModel.usersStateLiveData();
                }
                // Runs with null too. For example, after setViewModel(null) the flags 0x2 pass the
                // 0x7 mask, nothing is fetched, the old LiveData is dropped and setItems receives
                // null.
                updateLiveDataRegistration(0, viewModelIdentityStates);


                if (viewModelIdentityStates != null) {
                    // read viewModel.getIdentityStates().getValue()
                    identityStatesValue = viewModelIdentityStates.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ListBindingAdapters.setItems(this.userList, identityStatesValue);
        }
    }
}

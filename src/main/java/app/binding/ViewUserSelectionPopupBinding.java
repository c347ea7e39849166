/*
 * Shows a UserViewModel's users in a RecyclerView and keeps the list in step with the view model's
 * users LiveData. setViewModel stores the model and requests a rebind. executeBindings then
 * fetches usersStateLiveData(), registers it as local field 0 and hands its current value to the
 * list. Later emissions come back through onFieldChange, which adds bit 0x1 so the next rebind
 * reads the value again. The view model can only be set through setViewModel, because setVariable
 * accepts no id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.yogasenses.R;

import java.util.List;

import bindingadapters.ListBindingAdapters;

/**
 * Binding of view_user_selection_popup, the user picker popup (UserPickerPopup): a title and the
 * list of users, which follows the view model's users. Dirty bits: 0x1 the users changed, 0x2 the
 * view model was replaced, 0x4 a full rebind.
 */
public class ViewUserSelectionPopupBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.list, 2);
    }

    @NonNull
    public final TextView title;
    @NonNull
    public final RecyclerView list;
    @Nullable
    protected UserViewModel mViewModel;

    /**
     * The -1 sets every bit until the constructor's invalidateAll narrows it to the full-rebind
     * bit 0x4.
     */
    private long mDirtyFlags = -1L;

    public ViewUserSelectionPopupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewUserSelectionPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds the users LiveData.
        super(bindingComponent, root, 1);
        this.title = (TextView) bindings[1];
        this.list = (RecyclerView) bindings[2];
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewUserSelectionPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent and no attach, so the caller must add the returned root view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewUserSelectionPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ViewUserSelectionPopupBinding>inflateInternal(inflater, R.layout.view_user_selection_popup, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewUserSelectionPopupBinding bind(@NonNull View view) {
        return (ViewUserSelectionPopupBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_user_selection_popup);
    }

    @Nullable
    public UserViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable UserViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 with field id 0 is a whole-value change of the users LiveData; any other slot or
        // field id is not tracked here.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base binding that this change needs a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every dirty bit leads to the same work, so a new view model, a new users value and a
        // full invalidate all rebuild the list from the current value.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<List<UserIdentityState>> users = mViewModel != null ? mViewModel.usersStateLiveData() : null;
            // With no view model, both the registration and the list receive null.
            updateLiveDataRegistration(0, users);
            ListBindingAdapters.setItems(this.list, users != null ? users.getValue() : null);
        }
    }
}

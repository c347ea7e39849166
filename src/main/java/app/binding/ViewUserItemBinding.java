/*
 * Pushes one user's identity state into a row layout. setUserIdentity, or setVariable with id 12,
 * stores the state, adds bit 0x1 and asks for a rebind; executeBindings later copies the full name
 * and the selected flag onto the views. mDirtyFlags is the shared state and is guarded by the
 * binding's monitor: setters only add bits, and executeBindings takes them and clears them in one
 * synchronized step. No observable fields are registered, so a change inside the state object
 * shows only after the state is set again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bindingadapters.BindingAdapters;
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.yogasenses.R;

/**
 * Binds a UserIdentityState to a user row: the full name, and the status icon shown while the user
 * is the selected one. Dirty bits: 0x1 userIdentity, 0x2 full invalidate.
 */
public class ViewUserItemBinding extends UserItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_view, 3);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x2 before
     * the first bind.
     */
    private long mDirtyFlags = -1L;

    public ViewUserItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.nameView.setTag(null);
        this.statusIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, because the 0x3 test below treats a full
            // invalidate as covering bit 0x1 too.
            mDirtyFlags = 0x2L;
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
        // 12 is the BR id of "user".
        if (12 == variableId) {
            setUserIdentity((UserIdentityState) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setUserIdentity(@Nullable UserIdentityState UserIdentity) {
        this.mUserIdentity = UserIdentity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero local fields, so nothing is observed and every call
        // reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the name and the selected flag both come from the same state,
        // even if setUserIdentity runs meanwhile.
        UserIdentityState userIdentity = mUserIdentity;
        String userIdentityFullName = null;
        boolean userIdentityIsSelected = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null state leaves the name null and the flag false, so the row does not keep the
            // previous user's values.
            if (userIdentity != null) {
                userIdentityFullName = userIdentity.getFullName();
                userIdentityIsSelected = userIdentity.isSelected();
            }
            TextViewBindingAdapter.setText(this.nameView, userIdentityFullName);
            BindingAdapters.setVisible(this.statusIcon, userIdentityIsSelected);
        }
    }
}

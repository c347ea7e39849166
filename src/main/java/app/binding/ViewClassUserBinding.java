/*
 * Concrete ClassDescriptionBinding for a layout whose only mapped view is its root. Each setter
 * stores its view model, sets a dirty bit and requests a rebind. The data binding runtime later
 * runs executeBindings, which clears the bits without updating any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.BookingStatusViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

/**
 * view_class_user holds no bound views of its own; the binding keeps the two view models the class
 * screen hands it. Dirty bits: 0x1 classSiteViewModel, 0x2 userViewModel, 0x4 full invalidate.
 */
public class ViewClassUserBinding extends ClassDescriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts at -1 with every bit set, so hasPendingBindings is true from construction;
     * invalidateAll in the constructor then narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ViewClassUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, for the root at index 0, since no includes or view IDs are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewClassUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only userViewModel is routed through here. classSiteViewModel can be set only by calling its
     * setter directly, and any other ID returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 13 is the BR id of "userViewModel".
        if (13 == variableId) {
            setUserViewModel((UserViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Unlike setUserViewModel, this setter sends no notifyPropertyChanged, so property listeners
     * hear nothing when this view model changes.
     */
    @Override
    public void setClassSiteViewModel(@Nullable BookingStatusViewModel ClassSiteViewModel) {
        this.classSiteViewModel = ClassSiteViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel UserViewModel) {
        this.userViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears every dirty bit, including those set by the setters, so hasPendingBindings turns
        // false after each pass without any view being written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

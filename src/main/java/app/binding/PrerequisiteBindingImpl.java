/*
 * Binds a ClassDescriptionViewModel variable for a layout made of a ConstraintLayout root and one
 * ComposeView. Nothing in the layout is observed, and executeBindings writes no views. It only
 * clears the dirty flags, so a binding pass simply ends the pending state that invalidateAll
 * starts.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDescriptionViewModel;
import com.weldaza.yogasenses.R;

public class PrerequisiteBindingImpl extends ViewModelComposeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ComposeView is found by id and placed in slot 1. Slot 0 is the root
        // ConstraintLayout.
        sViewsWithIds.put(R.id.prerequisite_and_description, 1);
    }

    public PrerequisiteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PrerequisiteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 matches onFieldChange, which always reports no change.
        super(bindingComponent, root, 0
              , (ConstraintLayout) bindings[0]
              , (ComposeView) bindings[1]
              );
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Accepts only variable id 14 and casts the value to ClassDescriptionViewModel. Other ids
        // return false.
        if (14 == variableId) {
            setViewModel((ClassDescriptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ClassDescriptionViewModel ViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so
        // hasPendingBindings is unaffected by this call.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock that hasPendingBindings reads. After this pass,
            // hasPendingBindings returns false until invalidateAll sets 0x2 again.
            mDirtyFlags = 0;
        }
    }
}

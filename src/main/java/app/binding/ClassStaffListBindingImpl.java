/*
 * Binds a class-staff view model to a single RecyclerView. Setting the view model, or a change in
 * its items LiveData, sets dirty bits; requestRebind then schedules executeBindings, which reads
 * the current StaffSection and passes it to StaffBindingAdapter.bindStaffAndAssistants. The dirty
 * state lives in mDirtyFlags and every read or write is done under synchronized(this), because the
 * LiveData callback and the setters set bits while executeBindings clears them. The LiveData is
 * tracked in local field slot 0, and executeBindings re-registers that slot on each pass so it
 * follows whatever getItems() currently returns.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ClassStaffListBindingImpl extends ClassStaffBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    // bit 0: staff data changed, bit 1: view model set, bit 2: full rebind
    private long mDirtyFlags = -1L;

    public ClassStaffListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of views mapBindings collects, and bindings[0] is cast to the
        // RecyclerView in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ClassStaffListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to super is the local field count: one observed slot for the items
        // LiveData, handled in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings runs even before a view model is
        // set; with viewModel null, liveDataT and tGetValue stay null and the adapter receives
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so it replaces any pending bits with bit 2
                // alone; executeBindings tests the 0x7 mask, so that is enough to trigger a full
                // pass.
                mDirtyFlags = 4L;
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
        // Only variable id 14 is accepted, the same id setViewModel passes to
        // notifyPropertyChanged; any other id returns false.
        if (14 == variableId) {
            setViewModel((com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel ViewModel) {
        // The field is written before the dirty bit is set, so a rebind triggered by that bit
        // reads the new view model.
        this.classStaffViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the LiveData returned by the view model's getItems(), registered in
                // executeBindings.
                return onLiveDataChanged((androidx.lifecycle.LiveData<com.weldaza.fma.feature.book.presentation.viewmodel.StaffSection>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.LiveData<com.weldaza.fma.feature.book.presentation.viewmodel.StaffSection> LiveData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 counts; any other field id returns false and leaves the flags
            // untouched.
            case 0: {
                synchronized(this) {
                        // A value change on the LiveData sets bit 0, and returning true reports
                        // the change as one that needs a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the flags under the lock, so bits set during the rest of
        // this pass lead to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.weldaza.fma.feature.book.presentation.viewmodel.StaffSection> liveDataT = null;
        com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel viewModel = classStaffViewModel;
        com.weldaza.fma.feature.book.presentation.viewmodel.StaffSection tGetValue = null;

        // The mask 0x7 covers all three bits, so every dirty reason re-reads getItems() and its
        // current value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    liveDataT = viewModel.getItems();
                }
                // Called with null too, so slot 0 matches the current view model even when there
                // is none.
                updateLiveDataRegistration(0, liveDataT);


                if (liveDataT != null) {
                    tGetValue = liveDataT.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, with a view model set but no items posted yet, tGetValue is null and
            // the adapter still receives that null.
            com.weldaza.fma.feature.book.presentation.viewmodel.StaffBindingAdapter.bindStaffAndAssistants(this.recyclerView, tGetValue);
        }
    }
}

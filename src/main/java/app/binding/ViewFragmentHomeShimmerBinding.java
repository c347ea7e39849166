/*
 * Maps the seventeen-slot view array of its layout and passes slots 1 through 16 to
 * ClassDetailsBinding. Slot 10 is cast to LinearLayout and the rest stay plain views. With no
 * variables and no observed fields, its dirty flags hold at most one bit: invalidateAll raises it
 * and executeBindings clears it, and hasPendingBindings reports only that.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The loading placeholder of the home screen. Its blocks bind no variables; the binding only hands
 * them to ClassDetailsBinding.
 */
public class ViewFragmentHomeShimmerBinding extends ClassDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so mapBindings places views by their binding tags only, none by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;

    public ViewFragmentHomeShimmerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 17 slots: slot 0 is the root, and slots 1 to 16 are the views handed to
        // the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ViewFragmentHomeShimmerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (View) bindings[2]
            , (View) bindings[3]
            , (View) bindings[4]
            , (View) bindings[5]
            , (View) bindings[6]
            , (View) bindings[7]
            , (View) bindings[8]
            , (View) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (View) bindings[11]
            , (View) bindings[12]
            , (View) bindings[13]
            , (View) bindings[14]
            , (View) bindings[15]
            , (View) bindings[16]
            );
        // Every slot, the root included, is cast and has its tag cleared, so the layout must fill
        // all 17 slots or this loop throws.
        for (int i = 0; i < 17; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        // No variable id is accepted, so any caller setting a variable learns that this layout
        // declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

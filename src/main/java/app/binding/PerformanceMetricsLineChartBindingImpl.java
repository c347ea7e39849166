/*
 * Concrete binding for the line chart layout. It maps five child views by id and binds no data.
 * The dirty flags only track whether a first pass is pending, and executeBindings just clears
 * them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.yogasenses.R;

public class PerformanceMetricsLineChartBindingImpl extends PerformanceMetricsLineChartBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to the index its view takes in the bindings array; index 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bpmHeader, 1);
        sViewsWithIds.put(R.id.timeInZones, 2);
        sViewsWithIds.put(R.id.bpmLabel, 3);
        sViewsWithIds.put(R.id.lineChart, 4);
        sViewsWithIds.put(R.id.durationLabel, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public PerformanceMetricsLineChartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PerformanceMetricsLineChartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 local fields nothing is observed, so onFieldChange returns false. The array
        // indices follow sViewsWithIds: bpmHeader is at 1 and lineChart at 4, for example.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.weldaza.fma.feature.performancemetrics.presentation.VerticalTextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.weldaza.fma.feature.performancemetrics.presentation.CustomLineChart) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // hasPendingBindings stays true until the first executeBindings clears the flag.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Stores nothing and returns true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass, and hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}

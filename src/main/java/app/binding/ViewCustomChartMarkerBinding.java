/*
 * Data binding for view_custom_chart_marker that exposes its rate and duration TextViews. The
 * constructor maps three view slots, the root and the two IDs, takes the text views from their
 * slots and calls invalidateAll. Because there are no variables and no observed fields,
 * executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.yogasenses.R;

/**
 * Binding of view_custom_chart_marker: the layout binds no variables, so the binding only holds its views.
 */
public class ViewCustomChartMarkerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slot 0 is the root, so these start
        // at 1 and mapBindings is given a count of 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rate, 1);
        sViewsWithIds.put(R.id.duration, 2);
    }
    @NonNull
    public final android.widget.TextView rate;
    @NonNull
    public final android.widget.TextView duration;
    /**
     * -1 marks everything dirty until the first executeBindings pass resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ViewCustomChartMarkerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewCustomChartMarkerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange has nothing to observe and always returns false.
        super(bindingComponent, root, 0);
        this.rate = (android.widget.TextView) bindings[1];
        this.duration = (android.widget.TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewCustomChartMarkerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ViewCustomChartMarkerBinding>inflateInternal(inflater, R.layout.view_custom_chart_marker, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCustomChartMarkerBinding bind(@NonNull View view) {
        // The cast assumes the view was inflated from view_custom_chart_marker.
        return (ViewCustomChartMarkerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_custom_chart_marker);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The only dirty bit, standing for a full invalidate; executeBindings clears it
            // without touching a view.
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
        // Every variable ID is rejected, because the layout declares none.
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

/*
 * Maps six slots: the root at 0, the name, details, action and metrics views at 1 to 4 by tag, and
 * the label at 5 by id. It then wires both buttons and binds once. Each executeBindings pass
 * reruns only the blocks whose bits are dirty: the texts when lastVisit or the model changed, the
 * metrics visibility when metricsAvailable or the model changed, and both after invalidateAll. The
 * click listeners are set once and read the current view model at click time, so they follow later
 * setViewModel calls without a rebind.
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

import bindingadapters.ListBindingAdapters;
import com.weldaza.yogasenses.R;

/**
 * Binds a LastVisitViewModel to the last-visit module: the class name and its date and time, and an action that opens the visit's review (rate it, or edit the review it has), and, when the visit has metrics, Metrics, which opens them. Local field 0 observes lastVisit, 1 metricsAvailable. Dirty bits: 0x1 lastVisit, 0x2 metricsAvailable, 0x40 viewModel, 0x80 full invalidate.
 */
public class ViewLastVisitModuleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.last_visit_label, 5);
    }

    @NonNull
    public final android.widget.TextView lastVisitLabel;
    @NonNull
    public final android.widget.TextView lastVisitName;
    @NonNull
    public final android.widget.TextView lastVisitDetails;
    @NonNull
    public final android.widget.Button lastVisitAction;
    @NonNull
    public final android.widget.Button lastVisitMetrics;

    @Bindable
    protected com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel viewModel;

    private long mDirtyFlags = -1L;

    public ViewLastVisitModuleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewLastVisitModuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one for each LiveData that executeBindings registers.
        super(bindingComponent, root, 2);
        this.lastVisitLabel = (android.widget.TextView) bindings[5];
        this.lastVisitName = (android.widget.TextView) bindings[1];
        this.lastVisitDetails = (android.widget.TextView) bindings[2];
        this.lastVisitAction = (android.widget.Button) bindings[3];
        this.lastVisitMetrics = (android.widget.Button) bindings[4];
        ((View) bindings[0]).setTag(null);
        this.lastVisitName.setTag(null);
        this.lastVisitDetails.setTag(null);
        this.lastVisitAction.setTag(null);
        this.lastVisitMetrics.setTag(null);
        setRootTag(root);
        // Reads this.viewModel when clicked, not when wired, and does nothing while the model is
        // null; the metrics listener below works the same way.
        this.lastVisitAction.setOnClickListener(v -> {
            com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel model = this.viewModel;
            if (model != null) {
                model.postReviewsNavigation();
            }
        });
        this.lastVisitMetrics.setOnClickListener(v -> {
            com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel model = this.viewModel;
            if (model != null) {
                model.updateVisitMetrics();
            }
        });
        invalidateAll();
    }

    @NonNull
    public static ViewLastVisitModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ViewLastVisitModuleBinding>inflateInternal(inflater, R.layout.view_last_visit_module, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Marks 0x40, which both executeBindings masks include, so a new model rebinds the texts and
     * the metrics visibility and re-registers both LiveData.
     */
    public void setViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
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
            setViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts field id 0 from local field 0 or 1, marking 0x1 or 0x2 respectively; any higher
        // local id is rejected.
        if (fieldId != 0 || localFieldId > 1) {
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
        // Snapshot and clear under the lock; bits raised during the pass wait for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel viewModel = this.viewModel;
        // 0xc1 covers full invalidate, a model change or a lastVisit change. For example, a new
        // lastVisit value sets only 0x1, so this block runs and the metrics block does not.
        if ((dirtyFlags & 0xc1L) != 0) {
            LiveData<com.weldaza.fma.feature.home.presentation.LastVisitState> lastVisit = viewModel != null ? viewModel.getLastVisit() : null;
            // Registers the LiveData as local field 0 so its later changes come back through
            // onFieldChange with that id.
            updateLiveDataRegistration(0, lastVisit);
            com.weldaza.fma.feature.home.presentation.LastVisitState visit = lastVisit != null ? lastVisit.getValue() : null;
            // The name and date-time become null when the model, its LiveData or the value is
            // missing, which clears the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastVisitName, visit != null ? visit.getName() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastVisitDetails, visit != null ? visit.getDateTime() : null);
            // With no visit the button text is null; otherwise a non-null review id picks the edit
            // label and a null one picks the rate label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastVisitAction, visit == null ? null
                    : getRoot().getResources().getString(visit.getReviewId() != null ? R.string.edit_review_button : R.string.rate_review_button));
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            LiveData<Boolean> metricsAvailable = viewModel != null ? viewModel.getMetricsAvailable() : null;
            updateLiveDataRegistration(1, metricsAvailable);
            // A null LiveData, a null value or a false value each hide the button, so only a true
            // value shows it.
            boolean available = metricsAvailable != null && Boolean.TRUE.equals(metricsAvailable.getValue());
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            this.lastVisitMetrics.setVisibility(available ? View.VISIBLE : View.GONE);
        }
    }
}

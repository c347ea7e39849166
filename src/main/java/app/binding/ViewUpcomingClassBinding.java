/*
 * Maps seven slots: the root at 0, the content row, name, time and staff views at 1 to 4 by tag,
 * and the status label and divider at 5 and 6 by id. Slots 1 to 6 go to UpcomingClassBinding.
 * setViewModel and each of the three observed LiveData raise their own bit. executeBindings then
 * refreshes only the views whose own bit, the model bit or the full-invalidate bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.HomeClassViewModel;
import com.weldaza.yogasenses.R;

/**
 * Row of the upcoming-classes list: the class's name, time and schedule line from its view model; a
 * tap on the row publishes the class. The adapter observes the item's waitlist LiveData and fills
 * the status label itself. Dirty bits: 0x1 title, 0x2 time, 0x4 schedule (local ids 0-2), 0x8
 * viewModel, 0x10 full invalidate.
 */
public class ViewUpcomingClassBinding extends UpcomingClassBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.upcoming_class_status_label, 5);
        sViewsWithIds.put(R.id.divider, 6);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x10.
     */
    private long mDirtyFlags = -1L;

    public ViewUpcomingClassBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewUpcomingClassBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one for each LiveData that executeBindings registers.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.compose.ui.platform.ComposeView) bindings[5]
            , (android.view.View) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.upcomingClassContent.setTag(null);
        this.upcomingClassName.setTag(null);
        this.upcomingClassTime.setTag(null);
        this.upcomingClassStaff.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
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
            setViewModel((HomeClassViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HomeClassViewModel ViewModel) {
        // Raising 0x8 makes all four blocks of executeBindings run, so every text and the click
        // listener follow the new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed LiveData owns the bit 1 << its local id.
        if (localFieldId < 0 || localFieldId > 2 || fieldId != 0) {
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
        synchronized(this) {
            // Snapshot and clear in one locked step, so bits raised while binding wait for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeClassViewModel viewModel = this.viewModel;
        // 0x19 covers a title change, a model change or full invalidate. For example, a new time
        // value sets only 0x2, so this block is skipped and only the time block runs.
        if ((dirtyFlags & 0x19L) != 0) {
            LiveData<String> title = viewModel != null ? viewModel.getTitle() : null;
            // Registering the title as local field 0 routes its later changes to onFieldChange,
            // which sets 0x1.
            updateLiveDataRegistration(0, title);
            TextViewBindingAdapter.setText(this.upcomingClassName, title != null ? title.getValue() : null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            LiveData<String> time = viewModel != null ? viewModel.getTimeText() : null;
            updateLiveDataRegistration(1, time);
            TextViewBindingAdapter.setText(this.upcomingClassTime, time != null ? time.getValue() : null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            LiveData<String> schedule = viewModel != null ? viewModel.getSubtitle() : null;
            updateLiveDataRegistration(2, schedule);
            TextViewBindingAdapter.setText(this.upcomingClassStaff, schedule != null ? schedule.getValue() : null);
        }
        // The listener is replaced only on a model change or a full invalidate; LiveData changes
        // leave it alone.
        if ((dirtyFlags & 0x18L) != 0) {
            // The lambda captures the model read at the start of this pass, so a tap publishes
            // through that model until the next such rebind; with no model, the listener is
            // removed.
            this.upcomingClassContent.setOnClickListener(viewModel != null ? v -> viewModel.publishResult() : null);
        }
    }
}

/*
 * Binds a StaffModel onto a staff row. The assistant flag shows the header, the name and its
 * colour go into the description, the sub flag shows the subtitle, and a click on the container
 * runs the model's staff action. State is a dirty bit mask guarded by the instance lock:
 * setUiModel sets bit 0x1, invalidateAll sets 0x2, and executeBindings takes and clears the mask
 * before touching views. Views refresh when either bit is set, but the click listener is attached
 * only after a full invalidation, which the constructor performs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bindingadapters.ViewBindingAdapters;
import callback.OnClickListener;
import com.weldaza.fma.feature.book.presentation.viewmodel.StaffModel;
import com.weldaza.yogasenses.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BookingActionBinding extends ViewClassStaffV2Binding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Of the five binding slots, only slot 4 is filled by looking up staff_icon by id; it
        // becomes the ComposeView handed to the superclass.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.staff_icon, 4);
    }
    @Nullable
    private final View.OnClickListener mCallback2;
    private long dirtyFlags = -1;

    public BookingActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 5 must match the indices 0 to 4 read in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private BookingActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange below always returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ComposeView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        // The other four mapped views have their tags reset here; staff_icon, found by id, keeps
        // its tag.
        this.header.setTag(null);
        this.description.setTag(null);
        this.subtitle.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // Replaces the initial -1 mask with 0x2, so the first pass attaches the click listener and
        // also runs the model block, with a null model at that point.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        StaffModel uiModel = this.uiModel;
        if (uiModel != null) {
            Function0<Unit> uiModelGetStaffAction = uiModel.getStaffAction();
            if (uiModelGetStaffAction != null) {
                uiModelGetStaffAction.invoke();
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The mask is read and zeroed under the lock, so a setUiModel that arrives mid-pass sets a
        // fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StaffModel uiModel = this.uiModel;
        // Example: after only setUiModel the mask is 0x1, so 0x1 & 0x3 is nonzero and the texts
        // refresh, while 0x1 & 0x2 is zero and the listener is not reattached.
        long uiModelDirty = dirtyFlags & 0x3L;
        int uiModelNameColorRes = 0;
        // These defaults stay in force when the model is null: colour resource 0 and the header
        // hidden.
        boolean uiModelIsAssistant = false;
        boolean uiModelIsSub;
        String uiModelName;
        int uiModelNameColor;

        if (uiModelDirty != 0) {
            if (uiModel != null) {
                uiModelNameColorRes = uiModel.getNameColor();
                uiModelIsSub = uiModel.isSub();
                uiModelName = uiModel.getName();
                uiModelIsAssistant = uiModel.isAssistant();
            } else {
                uiModelName = null;
                uiModelIsSub = false;
            }
            // the model holds a color resource, resolved against the root's context
            uiModelNameColor = getRoot().getContext().getColor(uiModelNameColorRes);
        } else {
            // These values are never used on this branch, because the view updates below run only
            // under the same dirty check.
            uiModelNameColor = 0;
            uiModelName = null;
            uiModelIsSub = false;
        }
        if (uiModelDirty != 0) {
            ViewBindingAdapters.setVisible(this.header, uiModelIsAssistant);
            TextViewBindingAdapter.setText(this.description, uiModelName);
            this.description.setTextColor(uiModelNameColor);
            ViewBindingAdapters.setVisible(this.subtitle, uiModelIsSub);
        }
        // The listener reads the current model on every click, so a model change alone needs no
        // new listener.
        if ((dirtyFlags & 0x2L) != 0) {
            this.container.setOnClickListener(mCallback2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops a pending 0x1, but the 0x3 mask in
            // executeBindings still refreshes the model views on a 0x2 pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the model's variable id is accepted; any other id returns false so the caller knows
        // the value was not consumed.
        if (14 == variableId) {
            setUiModel((StaffModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiModel(@Nullable StaffModel ViewModel) {
        // The field is written before the bit is set, so the pass requested below sees the new
        // model.
        this.uiModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers are told of the change under the same id 14 that setVariable matches.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Keeps an empty/error screen in step with an ErrorMessageViewModel. setViewModel and the
 * observers of the model's six LiveData values only set dirty bits and request a rebind.
 * executeBindings later takes those bits, registers observers on the current model's LiveData and
 * writes every view from the current values. Any set bit, whichever it is, rewrites all four
 * views, so the bits only decide whether a pass runs at all. The constructor wires the action
 * click and calls invalidateAll so that the first pass happens.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.messaging.ErrorMessageViewModel;
import bindingadapters.BindingAdapters;
import com.weldaza.yogasenses.R;

/**
 * Binds an ErrorMessageViewModel to the empty/error screen: icon, title, body and an action that
 * dismisses the message. Local fields 0 to 5 observe iconRes, titleRes, hasTitle, bodyRes,
 * actionRes and hasAction. Dirty bits: 0x1 to 0x20 those fields, 0x40 viewModel, 0x80 full
 * invalidate.
 */
public class EmptyScreenLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    public final ImageView emptyIcon;
    @NonNull
    public final TextView emptyTitle;
    @NonNull
    public final TextView emptyBody;
    @NonNull
    public final Button emptyAction;

    @Bindable
    protected ErrorMessageViewModel viewModel;

    /**
     * Starts with every bit set, so the binding reports pending work from construction until the
     * first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public EmptyScreenLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of view slots mapBindings fills, and the private constructor reads
        // bindings[0] to bindings[4].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private EmptyScreenLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of local observable fields, matching ids 0 to 5 used in onFieldChange
        // and executeBindings.
        super(bindingComponent, root, 6);
        this.emptyIcon = (ImageView) bindings[1];
        this.emptyTitle = (TextView) bindings[2];
        this.emptyBody = (TextView) bindings[3];
        this.emptyAction = (Button) bindings[4];
        ((View) bindings[0]).setTag(null);
        // Each bound view's layout tag is cleared, as the root's was just above, before setRootTag
        // links this binding to the root.
        this.emptyIcon.setTag(null);
        this.emptyTitle.setTag(null);
        this.emptyBody.setTag(null);
        this.emptyAction.setTag(null);
        setRootTag(root);
        // The action dismisses the message; observers of viewModel.done react to it.
        this.emptyAction.setOnClickListener(v -> {
            // The model is read when the click happens, so a later setViewModel is picked up. With
            // a null model the click does nothing.
            ErrorMessageViewModel model = this.viewModel;
            if (model != null) {
                model.onDismissed();
            }
        });
        invalidateAll();
    }

    @NonNull
    public static EmptyScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<EmptyScreenLayoutBinding>inflateInternal(inflater, R.layout.empty_screen_layout, null, false, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmptyScreenLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<EmptyScreenLayoutBinding>inflateInternal(inflater, R.layout.empty_screen_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public ErrorMessageViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable ErrorMessageViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses to take the flags, so it
            // cannot be lost between that read and the clear.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR is enough, since any nonzero flags make
            // executeBindings rebind everything.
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
            setViewModel((ErrorMessageViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed LiveData marks only its own bit; fieldId 0 is a change of the whole value.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 5) {
            return false;
        }
        synchronized(this) {
            // For example, a change on bodyRes, local id 3, sets 1 << 3 = 0x8.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so changes arriving during the
            // pass set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ErrorMessageViewModel viewModel = this.viewModel;
        if (dirtyFlags == 0) {
            return;
        }
        // With no model, every LiveData and every value below is null, so the text views are
        // cleared and the icon gets resource 0.
        LiveData<Integer> iconRes = viewModel != null ? viewModel.getIconRes() : null;
        LiveData<Integer> titleRes = viewModel != null ? viewModel.getTitleRes() : null;
        LiveData<Boolean> hasTitle = viewModel != null ? viewModel.getHasTitle() : null;
        LiveData<Integer> bodyRes = viewModel != null ? viewModel.getBodyRes() : null;
        LiveData<Integer> actionRes = viewModel != null ? viewModel.getActionRes() : null;
        LiveData<Boolean> hasAction = viewModel != null ? viewModel.getHasAction() : null;
        // Registering on every pass moves each observer to whatever LiveData the current model
        // returns, for example after setViewModel swaps models.
        updateLiveDataRegistration(0, iconRes);
        updateLiveDataRegistration(1, titleRes);
        updateLiveDataRegistration(2, hasTitle);
        updateLiveDataRegistration(3, bodyRes);
        updateLiveDataRegistration(4, actionRes);
        updateLiveDataRegistration(5, hasAction);

        Integer icon = iconRes != null ? iconRes.getValue() : null;
        Integer title = titleRes != null ? titleRes.getValue() : null;
        Integer body = bodyRes != null ? bodyRes.getValue() : null;
        Integer action = actionRes != null ? actionRes.getValue() : null;

        // A missing or zero resource id leaves the view empty rather than failing the lookup.
        this.emptyIcon.setImageResource(icon != null ? icon : 0);
        if (title != null && title != 0) this.emptyTitle.setText(title); else this.emptyTitle.setText(null);
        if (body != null && body != 0) this.emptyBody.setText(body); else this.emptyBody.setText(null);
        if (action != null && action != 0) this.emptyAction.setText(action); else this.emptyAction.setText(null);
        BindingAdapters.setVisible(this.emptyTitle, hasTitle != null ? hasTitle.getValue() : null);
        BindingAdapters.setVisible(this.emptyAction, hasAction != null ? hasAction.getValue() : null);
    }
}

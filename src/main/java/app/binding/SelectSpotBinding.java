/*
 * Binds a spot selection row to a SpotReservationViewModel: it shows the current spot status's
 * icon and label and sends select-button clicks to the view model. executeBindings reads the view
 * model's spotState LiveData and registers it as local field 0, so later value changes come back
 * through onFieldChange and mark the row dirty. It then pushes the icon and title into the views.
 * A null label falls back to the select-your-spot string. mDirtyFlags, read and written under
 * synchronized(this), collects changes between the setter, LiveData callbacks and the next pass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.yogasenses.R;

import callback.ClickCallbacks;

public class SelectSpotBinding extends ItemDividerBinding implements ClickCallbacks.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * The row's root comes from slot 0 and, unlike the inherited icon and title, is kept private.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    // views
    @NonNull
    private final com.google.android.material.button.MaterialButton selectButton;
    // 0x1: spot state changed, 0x2: view model changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider needs an id-based lookup, and it goes into slot 4.
        sViewsWithIds.put(R.id.divider, 4);
    }

    public SelectSpotBinding(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // Five slots: the root in 0, icon in 1, title in 2, select button in 3 and divider in 4.
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        5,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private SelectSpotBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // localFieldCount 1 reserves the single observable slot that executeBindings uses for
        // spotState.
        super(
                bindingComponent,
                root,
                1,
                (com.google.android.material.divider.MaterialDivider) bindings[4],
                (ImageView) bindings[1],
                (TextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectButton = (com.google.android.material.button.MaterialButton) bindings[3];
        this.selectButton.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new ClickCallbacks(this, 1);
        // binding
        invalidateAll();
    }

    /**
     * When no view model is set, nothing happens. Otherwise the only effect of a click is
     * setUpdating(true).
     */
    @Override
    public final void onClick(
            int callbackArg_0,
            android.view.View callbackArg_1
    ) {
        // viewModel
        com.weldaza.fma.feature.book.presentation.viewmodel.SpotReservationViewModel viewModel = bookViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.setUpdating(true);
        }
    }

    @Override
    public void setViewModel(
            @Nullable com.weldaza.fma.feature.book.presentation.viewmodel.SpotReservationViewModel ViewModel
    ) {
        this.bookViewModel = ViewModel;
        synchronized (this) {
            // 0x2 marks a view model change. The executeBindings mask 0x7 includes it, so the icon
            // and title are recomputed for the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock keeps any flag set during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weldaza.fma.feature.book.presentation.viewmodel.SpotReservationViewModel viewModel = bookViewModel;
        androidx.lifecycle.LiveData<com.weldaza.fma.feature.home.presentation.SpotStatus> viewModelSpotState = null;
        com.weldaza.fma.feature.home.presentation.SpotStatus viewModelSpotStateGetValue1 = null;
        java.lang.String viewModelSpotStateLabel = null;
        java.lang.String viewModelSpotStateIconUrl = null;
        boolean viewModelSpotStateLabelJavaLangObjectNull = false;
        java.lang.String viewModelSpotStateLabelRootGetContextGetStringRStringLabelSelectYourSpot = null;
        android.graphics.drawable.Drawable viewModelSpotStateIconUrlRootGetContextGetDrawableRDrawableIcSelectASpot = null;

        // 0x7 covers the spot-state, view-model and full-rebind bits; any one of them recomputes
        // both views.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.spotState
                viewModelSpotState = viewModel.getSpotState();
            }
            // Called even when viewModelSpotState is null, which drops the observation of any
            // earlier LiveData. When it is non-null, value changes reach onFieldChange with local
            // field 0.
            updateLiveDataRegistration(0, viewModelSpotState);


            if (viewModelSpotState != null) {
                // read viewModel.spotState.getValue()
                viewModelSpotStateGetValue1 = viewModelSpotState.getValue();
            }


            // With no model, no LiveData or no current value, both the icon URL and the label stay
            // null.
            if (viewModelSpotStateGetValue1 != null) {
                // read viewModel.spotState.getValue().getIconUrl()
                viewModelSpotStateIconUrl = viewModelSpotStateGetValue1.getIconUrl();
                // read viewModel.spotState.getValue().getLabel(root.getContext())
                viewModelSpotStateLabel = viewModelSpotStateGetValue1.getLabel(getRoot().getContext());
            }


            // read viewModel.spotState.getValue().getLabel(root.getContext()) == null
            viewModelSpotStateLabelJavaLangObjectNull = (viewModelSpotStateLabel) == (null);


            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelSpotStateLabelJavaLangObjectNull) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // label == null ? root.getContext().getString(R.string.label_select_your_spot) : label
            viewModelSpotStateLabelRootGetContextGetStringRStringLabelSelectYourSpot = ((viewModelSpotStateLabelJavaLangObjectNull) ? (getRoot().getContext().getString(R.string.label_select_your_spot)) : (viewModelSpotStateLabel));


            // read root.getContext().getDrawable(R.drawable.ic_select_a_spot)
            viewModelSpotStateIconUrlRootGetContextGetDrawableRDrawableIcSelectASpot = getRoot().getContext().getDrawable(R.drawable.ic_select_a_spot);
        }
        // The listener is installed only on a full rebind. onClick reads bookViewModel at click
        // time, so swapping the model needs no new listener.
        if ((dirtyFlags & 0x4L) != 0) {

            this.selectButton.setOnClickListener(mCallback16);
        }
        // The views are touched only when a bit in 0x7 is set; otherwise the icon and title keep
        // their current content.
        if ((dirtyFlags & 0x7L) != 0) {

            com.galrelor.syrenix.ui.coil.CoilSvgKtxKt.loadSvg(this.icon, viewModelSpotStateIconUrl, viewModelSpotStateIconUrlRootGetContextGetDrawableRDrawableIcSelectASpot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelSpotStateLabelRootGetContextGetStringRStringLabelSelectYourSpot);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full rebind replaces pending bits with 0x4 alone, which still falls under the 0x7
            // mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        // Only local field 0, the spotState LiveData, is ever registered; any other id returns
        // false.
        switch (localFieldId) {
            case 0:
                return onViewModelDataChanged(
                        (androidx.lifecycle.MutableLiveData<com.weldaza.fma.feature.home.presentation.SpotStatus>) object,
                        fieldId
                );
        }
        return false;
    }

    private boolean onViewModelDataChanged(
            androidx.lifecycle.MutableLiveData<com.weldaza.fma.feature.home.presentation.SpotStatus> ViewModelData,
            int fieldId
    ) {
        // fieldId 0 is the LiveData value change. Setting 0x1 and returning true tells the base
        // class to schedule a rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(
            int variableId,
            @Nullable Object variable
    ) {
        boolean variableSet = true;
        // This is the same id 14 that setViewModel announces; other ids return false.
        switch (variableId) {
            case 14:
                setViewModel((com.weldaza.fma.feature.book.presentation.viewmodel.SpotReservationViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

}

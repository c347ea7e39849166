/*
 * Fills a staff detail screen from StaffDetailViewModel: the name goes into titleText, the bio
 * into descriptionText, the loading-state LiveData into contentView's visibility, the error
 * LiveData into the included empty screen's visibility, and the message model into that empty
 * screen. The included EmptyScreenLayoutBinding is a contained child, and invalidation, pending
 * checks, the lifecycle owner and execution are all forwarded to it. The dirty bits are 0x1 child
 * changed, 0x2 bio, 0x4 error, 0x8 name, 0x10 loading state, 0x20 view model replaced and 0x40
 * full refresh.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bindingadapters.BindingAdapters;
import com.weldaza.yogasenses.R;
import app.messaging.ErrorMessageViewModel;

public class StaffDetailBindingImpl extends StaffDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index 0, the root, includes empty_screen_layout, whose binding goes into slot 4 of the
        // 9-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"empty_screen_layout"},
            new int[] {4},
            new int[] {R.layout.empty_screen_layout});
        sViewsWithIds = new SparseIntArray();
        // Views that carry ids fill slots 5 to 8; slots 0 to 3 come from binding tags.
        sViewsWithIds.put(R.id.compose_toolbar, 5);
        sViewsWithIds.put(R.id.classDetailBackground, 6);
        sViewsWithIds.put(R.id.profileInfo, 7);
        sViewsWithIds.put(R.id.instructorPic, 8);
    }
    private long mDirtyFlags = -1L;

    public StaffDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View
    root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private StaffDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 local fields: slot 0 is the included binding and slots 1 to 4 are the LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (androidx.compose.ui.platform.ComposeView) bindings[3]
            , (androidx.compose.ui.platform.ComposeView) bindings[5]
            , (EmptyScreenLayoutBinding) bindings[4]
            , (androidx.compose.ui.platform.ComposeView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.titleText.setTag(null);
        this.contentView.setTag(null);
        // Registers the included binding as a child, so its rebind requests go through this
        // binding.
        setContainedBinding(this.emptyScreen);
        this.descriptionText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask used in executeBindings, so it alone rebinds every view
                // here.
                mDirtyFlags = 0x40L;
        }
        // The child keeps its own dirty bits, so a full refresh must reach it too.
        emptyScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work that is waiting only in the included layout still counts as pending here.
        if (emptyScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the viewModel variable id; other ids are refused with false.
        if (14 == variableId) {
            setViewModel((com.weldaza.fma.feature.staff.StaffDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.staff.StaffDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x20 appears in every view mask, so a new model re-reads all five sources and moves
            // each observer.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the included layout's LiveData observation follows the same
        // lifecycle.
        emptyScreen.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case id matches the local field id given to updateLiveDataRegistration, or the
        // child at slot 0; the cast follows that id.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((EmptyScreenLayoutBinding) object, fieldId);
            case 1 :
                return onChangeDescription((androidx.lifecycle.LiveData<android.text.Spanned>) object, fieldId);
            case 2 :
                return onChangeIsEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeIsEmpty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Receives changes from the included EmptyScreenLayoutBinding at local field 0; bit 0x1 lies
     * in none of the masks in executeBindings, so such a change only leads to the closing
     * executeBindingsOn call.
     */
    private boolean onChangeViewModel(EmptyScreenLayoutBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescription(androidx.lifecycle.LiveData<android.text.Spanned> Description, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> IsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsEmpty(androidx.lifecycle.LiveData<java.lang.Boolean> IsEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsEnabled = null;
        com.weldaza.fma.feature.staff.StaffDetailViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelIsEmptyGetValue = null;
        ErrorMessageViewModel viewModelErrorMessageViewModel = null;
        java.lang.String viewModelTitleGetValue = null;
        androidx.lifecycle.LiveData<android.text.Spanned> viewModelDescription = null;
        java.lang.Boolean viewModelIsEnabledGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsEmpty = null;
        android.text.Spanned viewModelDescriptionGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;

        // 0x7e is every bit except 0x1, so a change from the child alone skips all reads of the
        // view model.
        if ((dirtyFlags & 0x7eL) != 0) {
            // Example: a new bio value sets 0x2; 0x2 & 0x62 is nonzero, while 0x64, 0x68, 0x60 and
            // 0x70 all give 0, so only descriptionText is updated.
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.getBio();
                }
                // Passing null when no view model is set drops the old observer for this slot.
                updateLiveDataRegistration(1, viewModelDescription);

                if (viewModelDescription != null) {
                    // read viewModel.description.getValue()
                    viewModelDescriptionGetValue = viewModelDescription.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isEnabled
                    viewModelIsEnabled = viewModel.getHasError();
                }
                updateLiveDataRegistration(2, viewModelIsEnabled);

                if (viewModelIsEnabled != null) {
                    // read viewModel.isEnabled.getValue()
                    viewModelIsEnabledGetValue = viewModelIsEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getStaffName();
                }
                updateLiveDataRegistration(3, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
            }
            // The message model is a plain value, not LiveData, so only a model change or a full
            // refresh (0x60) re-reads it and nothing is registered.
            if ((dirtyFlags & 0x60L) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorMessageViewModel
                    viewModelErrorMessageViewModel = viewModel.getMessages();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isEmpty
                    viewModelIsEmpty = viewModel.getLoadingState();
                }
                updateLiveDataRegistration(4, viewModelIsEmpty);

                if (viewModelIsEmpty != null) {
                    // read viewModel.isEmpty.getValue()
                    viewModelIsEmptyGetValue = viewModelIsEmpty.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The raw Boolean, which may be null, goes to BindingAdapters.setVisible, and that
            // method's handling of null decides the view's state.
            BindingAdapters.setVisible(this.contentView, viewModelIsEmptyGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The empty screen follows the error LiveData and contentView follows the
            // loading-state LiveData, each updated on its own bit.
            BindingAdapters.setVisible(this.emptyScreen.getRoot(), viewModelIsEnabledGetValue);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // Set before executeBindingsOn, so the child applies the new message model in this
            // same pass.
            this.emptyScreen.setViewModel(viewModelErrorMessageViewModel);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelDescriptionGetValue);
        }
        // Runs last and on every pass, so pending work in the included layout is flushed even when
        // nothing here changed.
        executeBindingsOn(this.emptyScreen);
    }
}

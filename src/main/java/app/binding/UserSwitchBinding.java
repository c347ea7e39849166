/*
 * Binds a family-account user row. The selected user's identity fills the buying-for text and the
 * profile image, and isCurrentUser toggles the current-user icon. The switchable LiveData shows
 * the row and, together with the user not being the current one, makes it clickable; a click asks
 * the view model for the user picker. The dirty bits are 0x1 identity, 0x2 switchable, 0x4 view
 * model replaced, 0x8 isCurrentUser and 0x10 full refresh, and executeBindings sets higher bits in
 * its local copy to carry intermediate results.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bindingadapters.BindingAdapters;
import callback.ClickCallbacks;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.yogasenses.R;

public class UserSwitchBinding extends UserSwitchBindingBase implements ClickCallbacks.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No ids are needed, because all four slots are found by binding tags.
        sViewsWithIds = null;
    }
    /**
     * The root layout is kept here because the base class has no field for it; it takes the
     * visibility, click and label bindings.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    private long mDirtyFlags = -1L;

    public UserSwitchBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View
    root) {
        // Slots: 0 is the root, 1 the profile image, 2 the buying-for text and 3 the current-user
        // icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UserSwitchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: 0 is the identity LiveData and 1 the switchable LiveData.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.buyingForText.setTag(null);
        this.currentUserIcon.setTag(null);
        this.profileImage.setTag(null);
        setRootTag(root);
        // Source id 1 is ignored by onClick, which has a single action.
        this.mCallback6 = new ClickCallbacks(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask, so this alone refreshes all views.
                mDirtyFlags = 0x10L;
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
        // 13 is the viewModel id and 5 the isCurrentUser id; any other id returns false.
        if (13 == variableId) {
            setViewModel((com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel) variable);
        }
        else if (5 == variableId) {
            setIsCurrentUser((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setIsCurrentUser(@Nullable java.lang.Boolean IsCurrentUser) {
        this.isCurrentUser = IsCurrentUser;
        synchronized(this) {
            // 0x8 reruns the click and label logic and the icon's visibility, but not the identity
            // reads.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIdentity((androidx.lifecycle.LiveData<com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState>) object, fieldId);
            case 1 :
                return onChangeIsSwitchable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the identity dirty; other ids are ignored with false.
     */
    private boolean onChangeIdentity(androidx.lifecycle.LiveData<com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState> Identity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsSwitchable(androidx.lifecycle.LiveData<java.lang.Boolean> IsSwitchable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState viewModelIdentityGetValue = null;
        androidx.lifecycle.LiveData<com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState> viewModelIdentity = null;
        java.lang.Boolean isCurrentUser = this.isCurrentUser;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSwitchable = null;
        com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelIsSwitchableGetValue = null;
        java.lang.String javaLangStringViewModelIdentityGetValueFirstName = null;
        java.lang.String viewModelIdentityProfileImageUrl = null;
        java.lang.String viewModelIdentityInitials = null;
        boolean notIsCurrentUser = false;
        boolean viewModelIsSwitchableGetValueJavaLangBooleanFalse = false;
        boolean viewModelIsSwitchableGetValueUnbox = false;
        java.lang.String buyingForUserText = null;
        java.lang.String switchUserLabel = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // Example: a new identity sets 0x1; 0x1 & 0x15 is nonzero and 0x1 & 0x1e is 0, so the
            // text and image refresh while the click state is left alone.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.identity
                        viewModelIdentity = viewModel.selectedUserLiveData();
                    }
                    updateLiveDataRegistration(0, viewModelIdentity);

                    if (viewModelIdentity != null) {
                        // read viewModel.identity.getValue()
                        viewModelIdentityGetValue = viewModelIdentity.getValue();
                    }

                    // With no identity value, the name, URL and initials stay null, and the text
                    // below is still formatted with a null name.
                    if (viewModelIdentityGetValue != null) {
                        // read viewModel.identity.getValue() first name, image url and initials
                        javaLangStringViewModelIdentityGetValueFirstName = viewModelIdentityGetValue.getFirstName();
                        viewModelIdentityProfileImageUrl = viewModelIdentityGetValue.getProfileImageUrl();
                        viewModelIdentityInitials = viewModelIdentityGetValue.getInitials();
                    }
                    buyingForUserText = this.buyingForText.getResources().getString(R.string.buying_for_user, javaLangStringViewModelIdentityGetValueFirstName);
            }
            if ((dirtyFlags & 0x1eL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isSwitchable
                        viewModelIsSwitchable = viewModel.hasUsersLiveData();
                    }
                    updateLiveDataRegistration(1, viewModelIsSwitchable);

                    if (viewModelIsSwitchable != null) {
                        // read viewModel.isSwitchable.getValue()
                        viewModelIsSwitchableGetValue = viewModelIsSwitchable.getValue();
                    }

                    // safeUnbox turns a null value into false, so a missing switchable value
                    // counts as not switchable.
                    viewModelIsSwitchableGetValueUnbox = ViewDataBinding.safeUnbox(viewModelIsSwitchableGetValue);
                // bit 0x100 marks a switchable user, bit 0x80 a non-switchable one
                if((dirtyFlags & 0x1eL) != 0) {
                    if(viewModelIsSwitchableGetValueUnbox) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
        }
        // Evaluated only when switchable, since a false switchable already decides the result
        // below; otherwise notIsCurrentUser stays false.
        if ((dirtyFlags & 0x100L) != 0) {
            // read !isCurrentUser
            notIsCurrentUser = !ViewDataBinding.safeUnbox(isCurrentUser);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // read viewModel.isSwitchable.getValue() && !isCurrentUser
            viewModelIsSwitchableGetValueJavaLangBooleanFalse = viewModelIsSwitchableGetValueUnbox ? notIsCurrentUser : false;
            if(viewModelIsSwitchableGetValueJavaLangBooleanFalse) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }

            // Example: switchable true and isCurrentUser false give true, so the row is clickable
            // and gets the switch-user label; if isCurrentUser is true, the result is false,
            // clicks are disabled and the label is null.
            if (viewModelIsSwitchableGetValueJavaLangBooleanFalse) {
                switchUserLabel = this.mboundView0.getResources().getString(R.string.action_label_switch_user);
            }
            else {
                switchUserLabel = null;
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Visibility follows the raw switchable value rather than the combined result, so the
            // current user's row can be visible while not clickable.
            BindingAdapters.setVisible(this.mboundView0, viewModelIsSwitchableGetValue);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // setOnClick installs mCallback6 and makes the row clickable only when the combined
            // condition holds.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView0, mCallback6, viewModelIsSwitchableGetValueJavaLangBooleanFalse);
            BindingAdapters.setAccessibilityLabels(this.mboundView0, null, switchUserLabel, null);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buyingForText, buyingForUserText);
            ImageLoader.loadImage(this.profileImage, viewModelIdentityProfileImageUrl, viewModelIdentityInitials, "profileInitials", null, null);
        }
        // 0x18 covers only isCurrentUser and a full refresh, so LiveData changes never touch the
        // icon.
        if ((dirtyFlags & 0x18L) != 0) {
            BindingAdapters.setVisible(this.currentUserIcon, isCurrentUser);
        }
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        // The view model is checked at click time; without one, the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.requestUserPicker();
        }
    }
}

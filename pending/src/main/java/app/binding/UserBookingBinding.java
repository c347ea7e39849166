/*
 * Binds a layout with a message text and two buttons to a UserViewModel and an
 * UpcomingClassViewModel. The setters and the LiveData change callbacks only OR bits into
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, then recomputes only the views whose inputs changed. The message shown depends on whether
 * the user is enrolled, and the first button's state follows the view model's enabled LiveData.
 * Button clicks go through onClick to whatever view model is current at that moment.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import callback.ClickCallbacks;

import com.weldaza.fma.feature.book.presentation.viewmodel.UpcomingClassViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.yogasenses.R;

public class UserBookingBinding extends ButtonContents implements ClickCallbacks.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 user identity changed, 0x2 title changed, 0x4 isEnrolled changed, 0x8 enabled
     * LiveData changed, 0x10 user set, 0x20 view model set, 0x40 full rebind. The constructor's
     * call to invalidateAll replaces the -1 start value.
     */
    private long dirtyFlags = -1;
    private final android.widget.LinearLayout layout;
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener2;

    public UserBookingBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 4 tagged views of the layout into an array indexed 0 to 3, and
        // the private constructor picks them out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private UserBookingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 4 is the number of LiveData slots, local field ids 0 to 3, that
        // updateLiveDataRegistration and onFieldChange use.
        super(bindingComponent, root, 4,
                (android.widget.Button) bindings[2],
                (android.widget.TextView) bindings[1],
                (android.widget.Button) bindings[3]
        );
        // Once the views are held in fields, the tags that mapBindings relied on to find them are
        // cleared.
        this.firstButton.setTag(null);
        this.messageView.setTag(null);
        this.secondButton.setTag(null);
        this.layout = (android.widget.LinearLayout) bindings[0];
        this.layout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener1 = new ClickCallbacks(this, 1);
        clickListener2 = new ClickCallbacks(this, 2);
        // Marks everything dirty so the first executeBindings sets the text, the listeners and the
        // button state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, which is enough because 0x40 alone is contained in
            // every mask tested in executeBindings (0x77 and 0x68).
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids 13 and 14 are the same numbers the setters send through
        // notifyPropertyChanged. Any other id returns false, so the caller knows the variable was
        // not consumed.
        if (13 == variableId) {
            setUser((UserViewModel) variable);
        }
        else if (14 == variableId) {
            setViewModel((UpcomingClassViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets 0x10, which is in mask 0x77 but not in 0x68, so only the message is recomputed and the
     * button state is left alone.
     */
    public void setUser(@Nullable UserViewModel User) {
        this.user = User;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Sets 0x20, which is in both 0x77 and 0x68, so both the message text and the first button's
     * state are recomputed.
     */
    public void setViewModel(@Nullable UpcomingClassViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 user identity, 1 view model
        // title, 2 user isEnrolled, 3 view model enabled. A fieldId other than 0 marks nothing and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeUserIdentity((LiveData<UserIdentityState>) object, fieldId);
            case 1 :
                return onChangeMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeIsEnrolled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeIsWaitlisted((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserIdentity(LiveData<UserIdentityState> UserIdentity, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessage(androidx.lifecycle.LiveData<java.lang.String> Message, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsEnrolled(androidx.lifecycle.LiveData<java.lang.Boolean> IsEnrolled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds the LiveData from viewModel.getEnabled(), so 0x8 reruns only the 0x68 block
     * that sets the first button's state.
     */
    private boolean onChangeIsWaitlisted(androidx.lifecycle.LiveData<java.lang.Boolean> IsWaitlisted, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared together under the lock, so a change that arrives during
        // binding sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserViewModel user = this.user;
        UpcomingClassViewModel viewModel = this.viewModel;
        java.lang.String messageText = null;
        boolean userIsEnrolledBoolean = false;
        java.lang.Boolean viewModelEnabledGet = null;
        java.lang.String userIdentityStateFirstName = null;
        java.lang.String messageYouReSignedUpForTemplate = null;
        java.lang.String messageUserSignedUpForClass = null;

        // Example: a null user gives a null LiveData, and safeUnbox(null) is false, so 0x80 is set
        // and the message uses only the title. If isEnrolled holds true, 0x100 is set instead and
        // the message also includes the first name.
        if ((dirtyFlags & 0x77L) != 0) {
            LiveData<java.lang.Boolean> userIsEnrolled = null;
            if (user != null) {
                // read user.isEnrolled
                userIsEnrolled = user.isEnrolled();
            }
            // Re-registering slot 2 on every pass keeps the observer on the current user's
            // isEnrolled, so a later change there sets 0x4.
            updateLiveDataRegistration(2, userIsEnrolled);

            // read safeUnbox(user.isEnrolled.getValue())
            userIsEnrolledBoolean = ViewDataBinding.safeUnbox(userIsEnrolled != null ? userIsEnrolled.getValue() : null);
            if((dirtyFlags & 0x77L) != 0) {
                // 0x100 selects the message with the user's first name, 0x80 the plain one
                if(userIsEnrolledBoolean) {
                        // 0x80 and 0x100 exist only in the local copy. They choose which string is
                        // built below and are never stored back in the field.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            LiveData<java.lang.Boolean> viewModelEnabled = null;
            if (viewModel != null) {
                // read viewModel.enabled
                viewModelEnabled = viewModel.getEnabled();
            }
            updateLiveDataRegistration(3, viewModelEnabled);

            if (viewModelEnabled != null) {
                // read viewModel.enabled.getValue()
                viewModelEnabledGet = viewModelEnabled.getValue();
            }
        }
        // The identity LiveData is read and registered on slot 0 only when the enrolled branch was
        // chosen in this pass.
        if ((dirtyFlags & 0x100L) != 0) {
            LiveData<UserIdentityState> userUserIdentity = null;
            UserIdentityState userIdentityState = null;
            if (user != null) {
                // read user.userIdentity
                userUserIdentity = user.getUserIdentity();
            }
            updateLiveDataRegistration(0, userUserIdentity);

            if (userUserIdentity != null) {
                // read user.userIdentity.getValue()
                userIdentityState = userUserIdentity.getValue();
            }

            if (userIdentityState != null) {
                // read user.userIdentity.getValue().firstName
                userIdentityStateFirstName = userIdentityState.getFirstName();
            }
        }
        // Both message variants need the title, and one of 0x80 or 0x100 is set whenever mask 0x77
        // matched, so this block runs on every message recompute.
        if ((dirtyFlags & 0x180L) != 0) {
            LiveData<java.lang.String> viewModelTitle = null;
            java.lang.String viewModelTitleGet = null;
            if (viewModel != null) {
                // read viewModel.title
                viewModelTitle = viewModel.getTitle();
            }
            updateLiveDataRegistration(1, viewModelTitle);

            if (viewModelTitle != null) {
                // read viewModel.title.getValue()
                viewModelTitleGet = viewModelTitle.getValue();
            }
            // Only one of the two strings is built per pass, because 0x80 and 0x100 are set
            // exclusively of each other.
            if((dirtyFlags & 0x80L) != 0) {
                messageYouReSignedUpForTemplate = this.messageView.getResources().getString(R.string.you_re_signed_up_for_template, viewModelTitleGet);
            }
            if((dirtyFlags & 0x100L) != 0) {
                messageUserSignedUpForClass = this.messageView.getResources().getString(R.string.user_is_signed_up_for_class, userIdentityStateFirstName, viewModelTitleGet);
            }
        }
        if ((dirtyFlags & 0x77L) != 0) {
            messageText = ((userIsEnrolledBoolean) ? (messageUserSignedUpForClass) : (messageYouReSignedUpForTemplate));
        }

        if ((dirtyFlags & 0x77L) != 0) {
            TextViewBindingAdapter.setText(this.messageView, messageText);
        }
        // Listeners are attached only on a full rebind. They can stay as they are because onClick
        // reads this.viewModel at click time.
        if ((dirtyFlags & 0x40L) != 0) {
            this.firstButton.setOnClickListener(clickListener1);
            this.secondButton.setOnClickListener(clickListener2);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // viewModelEnabledGet stays null when there is no view model or the LiveData holds no
            // value, and it is passed on unchanged.
            bindingadapters.BindingAdapters.setViewState(this.firstButton, viewModelEnabledGet);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View view) {
        // With no view model set, a click does nothing. Source 1 (the first button's wrapper)
        // calls refresh and source 2 calls signUp.
        switch(sourceId) {
            case 1: {
                UpcomingClassViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.refresh();
                }
                break;
            }
            case 2: {
                UpcomingClassViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.signUp();
                }
                break;
            }
        }
    }
}

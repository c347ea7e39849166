/*
 * Drives the home screen's views from a UserViewModel and a HomeViewModel through the data binding
 * library. Setting either view model, or an emission from any LiveData registered during a pass,
 * ORs a bit into dirtyFlags and requests a rebind. executeBindings then snapshots and clears those
 * flags, re-reads only the LiveData whose masks match, and registers each under a fixed local id.
 * It then derives visibility, text and style values and applies them to the views. Click callbacks
 * route back through onClick to view model methods, which are read at click time. An included
 * shimmer header binding shares the lifecycle owner, invalidation and pending-binding checks.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bindingadapters.BindingAdapters;
import bindingadapters.ListBindingAdapters;
import bindingadapters.ViewBindingAdapters;
import callback.ClickCallbacks;

import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel;
import com.weldaza.yogasenses.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * Implements ClickListener so each ClickCallbacks built in the constructor reports its id back to
 * onClick.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding implements ClickCallbacks.ClickListener {

    /**
     * Describes the single include: the shimmer layout placed inside mapped view 1 and stored at
     * index 12 of the mapped array.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    /**
     * Maps IDs of views that carry no binding expressions to slots 13 to 20 of the mapped array,
     * so mapBindings finds them by ID instead of by tag.
     */
    private static final SparseIntArray VIEW_ID_MAP;
    /**
     * Mapped view 1; hosts the included shimmer layout.
     */
    @NonNull
    private final ConstraintLayout constraintRoot;
    @NonNull
    private final TextView subtitleText;
    /**
     * The four callbacks are built with ids 1 to 4, matching the cases in onClick; callback2 goes
     * to emptyText and the others to the three buttons.
     */
    private final View.OnClickListener callback1;
    private final View.OnClickListener callback4;
    private final View.OnClickListener callback3;
    private final View.OnClickListener callback2;
    /**
     * Pending-change bits, read and written only under synchronized(this). Bit values 1 to 4096
     * mark local LiveData fields 0 to 12 as changed, 0x2000 the user view model, 0x4000 the home
     * view model and 0x8000 a full invalidation. executeBindings ORs higher, derived bits into its
     * local copy only.
     */
    private long dirtyFlags;

    /**
     * mapBindings walks root and collects 21 views into the array the private constructor
     * consumes, guided by INCLUDED_LAYOUTS and VIEW_ID_MAP.
     */
    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    /**
     * Called by the library when a LiveData registered under localFieldId emits. Each handler sets
     * bit 1 << localFieldId. For example, id 3 sets 8, which the 0xC008 mask later matches to
     * reapply the emptyText style. Ids outside 0 to 12 return false and schedule no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onUserIdentityChanged((LiveData<UserIdentityState>) object, fieldId);
            case 1:
                return this.onShimmerChanged((ClassDetailsBinding) object, fieldId);
            case 2:
                return this.onVisibleChanged((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return this.onBadgeCountChanged((MutableLiveData<Integer>) object, fieldId);
            case 4:
                return this.onSelectedChanged((MutableLiveData<Boolean>) object, fieldId);
            case 5:
                return this.onItemsChanged((MutableLiveData<List<ViewModel>>) object, fieldId);
            case 6:
                return this.onRefreshingChanged((LiveData<Boolean>) object, fieldId);
            case 7:
                return this.onEmptyFlagChanged((LiveData<Boolean>) object, fieldId);
            case 8:
                return this.onFlagChanged((LiveData<Boolean>) object, fieldId);
            case 9:
                return this.onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 10:
                return this.onEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 11:
                return this.onCounterChanged((MutableLiveData<Integer>) object, fieldId);
            case 12:
                return this.onLoadingChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the observed object itself changed. Any other fieldId returns false so no
     * rebind is scheduled; every handler below follows the same pattern.
     */
    private boolean onShimmerChanged(ClassDetailsBinding classDetailsBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onCounterChanged(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2_048L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlagChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    private boolean onEmptyFlagChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    private boolean onItemsChanged(MutableLiveData<List<ViewModel>> mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onBadgeCountChanged(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 12 holds getShowLocationPickerIconLiveData; its bit 4096 falls inside 0xFF7D and
     * 0xD000, so only the menuButton visibility is reapplied.
     */
    private boolean onLoadingChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4_096L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 0 holds selectedUserLiveData. Its bit 1 is in the 0xFF7D, 0xE601 and 0xE401
     * masks, so an identity change re-reads getIsAuthenticatedLiveData. When that value is true,
     * it also re-reads the first name for the greeting.
     */
    private boolean onUserIdentityChanged(LiveData<UserIdentityState> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledChanged(MutableLiveData<Boolean> mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1_024L;
            }
            return true;
        }
        return false;
    }

    private boolean onRefreshingChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibleChanged(MutableLiveData<Boolean> mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onSelectedChanged(MutableLiveData<Boolean> mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    /**
     * sourceId is the id given to each ClickCallbacks. The view model field is read at click time,
     * so a click while it is null does nothing. Case 2 uses userViewModel and the others
     * homeViewModel; unknown ids are ignored.
     */
    @Override
    public void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                HomeViewModel homeViewModel = this.homeViewModel;
                if (homeViewModel != null) {
                    homeViewModel.showLocationPicker();
                }
                break;
            }
            case 2: {
                UserViewModel userViewModel = this.userViewModel;
                if (userViewModel != null) {
                    userViewModel.requestUserPicker();
                }
                break;
            }
            case 3: {
                HomeViewModel homeViewModel = this.homeViewModel;
                if (homeViewModel != null) {
                    homeViewModel.showNextVisitState();
                }
                break;
            }
            case 4: {
                HomeViewModel homeViewModel = this.homeViewModel;
                if (homeViewModel != null) {
                    homeViewModel.showNextVisitCard();
                }
                break;
            }
        }
    }

    /**
     * The flag snapshot is taken and cleared under the lock, so changes arriving during the pass
     * set fresh bits for the next one. Each later step tests dirty against a mask. 0x8000 is in
     * every mask whose high digit is A, C, D or E, so a full invalidation runs every branch.
     * setHomeViewModel (0x4000) skips the 0xA080 switch-user block, and setUserViewModel (0x2000)
     * reaches only masks with an A or E high digit.
     */
    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once into locals; a null view model makes every LiveData lookup below yield null,
        // which safeUnbox turns into false.
        UserViewModel userViewModel = this.userViewModel;
        HomeViewModel homeViewModel = this.homeViewModel;

        // Switch-user affordance on the greeting text
        long switchUserDirty = dirty & 0xA080L;
        Boolean canSwitchUser;
        boolean switchUserEnabled;
        Drawable switchUserDrawable;
        String switchUserLabel;
        String switchUserRole;
        if (switchUserDirty != 0L) {
            LiveData<Boolean> canSwitchUserLiveData = userViewModel != null ? userViewModel.hasUsersLiveData() : null;
            // Registering under local id 7 makes later emissions reach onFieldChange and set bit
            // 128, which this block's mask includes.
            this.updateLiveDataRegistration(7, canSwitchUserLiveData);
            canSwitchUser = canSwitchUserLiveData != null ? canSwitchUserLiveData.getValue() : null;
            // A null value counts as false, so with no user view model or no emitted value the
            // drawable, label and role all stay null.
            switchUserEnabled = ViewDataBinding.safeUnbox(canSwitchUser);
            if (switchUserDirty != 0L) {
                dirty |= switchUserEnabled ? 34393423872L : 17196711936L;
            }
            switchUserDrawable = switchUserEnabled
                    ? AppCompatResources.getDrawable(this.emptyText.getContext(), R.drawable.ic_expand_more) : null;
            switchUserLabel = switchUserEnabled
                    ? this.emptyText.getResources().getString(R.string.action_label_switch_user) : null;
            switchUserRole = switchUserEnabled
                    ? this.emptyText.getResources().getString(R.string.role_description_dropdown_button) : null;
        } else {
            switchUserRole = null;
            switchUserDrawable = null;
            canSwitchUser = null;
            switchUserEnabled = false;
            switchUserLabel = null;
        }

        boolean modulesReady;
        Integer subtitleStyle;
        Boolean modulesLoadingState;
        boolean shimmerHidden;
        List<ViewModel> modules;
        Boolean messengerAiEnabled;
        LiveData<Boolean> isLoadingLiveData;
        boolean isLoading;
        Boolean locationPickerIcon;
        Integer headerStyle;
        Boolean isLoadingValue;
        // 0xFF7D covers every local-field bit except 0x2 and 0x80, plus both view-model bits and
        // 0x8000, so this block runs whenever any home-side input may have changed.
        if ((dirty & 0xFF7DL) != 0L) {
            long modulesReadyDirty = dirty & 0xC444L;
            if (modulesReadyDirty != 0L) {
                LiveData<Boolean> loadingStateLiveData = homeViewModel != null ? homeViewModel.getIsModulesLoadingLiveData() : null;
                // getIsModulesLoadingLiveData is registered twice, under ids 2 and 4, so one
                // emission sets both 4 and 16. 0xC444 uses the first for content visibility, and
                // 0xC410 uses the second for the shimmer and container.
                this.updateLiveDataRegistration(2, loadingStateLiveData);
                boolean modulesLoading = ViewDataBinding.safeUnbox(loadingStateLiveData != null ? loadingStateLiveData.getValue() : null);
                // With no HomeViewModel the loading value is null, safeUnbox gives false, and
                // modulesReady becomes true.
                modulesReady = !modulesLoading;
                if (modulesReadyDirty != 0L) {
                    dirty |= !modulesLoading ? 550292684800L : 275146342400L;
                }
            } else {
                modulesReady = false;
            }
            if ((dirty & 0xC008L) != 0L) {
                LiveData<Integer> subtitleStyleLiveData = homeViewModel != null ? homeViewModel.getSubtitleStyleLiveData() : null;
                this.updateLiveDataRegistration(3, subtitleStyleLiveData);
                subtitleStyle = subtitleStyleLiveData != null ? subtitleStyleLiveData.getValue() : null;
            } else {
                subtitleStyle = null;
            }
            long shimmerDirty = dirty & 0xC410L;
            if (shimmerDirty != 0L) {
                LiveData<Boolean> loadingStateLiveData = homeViewModel != null ? homeViewModel.getIsModulesLoadingLiveData() : null;
                this.updateLiveDataRegistration(4, loadingStateLiveData);
                modulesLoadingState = loadingStateLiveData != null ? loadingStateLiveData.getValue() : null;
                boolean modulesLoading = ViewDataBinding.safeUnbox(modulesLoadingState);
                shimmerHidden = !modulesLoading;
                if (shimmerDirty != 0L) {
                    dirty |= !modulesLoading ? 2_147_483_648L : 1_073_741_824L;
                }
            } else {
                modulesLoadingState = null;
                shimmerHidden = false;
            }
            if ((dirty & 0xC020L) != 0L) {
                LiveData<List<ViewModel>> modulesLiveData = homeViewModel != null ? homeViewModel.getModulesLiveData() : null;
                this.updateLiveDataRegistration(5, modulesLiveData);
                modules = modulesLiveData != null ? modulesLiveData.getValue() : null;
            } else {
                modules = null;
            }
            if ((dirty & 0xC100L) != 0L) {
                LiveData<Boolean> messengerLiveData = homeViewModel != null ? homeViewModel.getMessengerAiLiveData() : null;
                this.updateLiveDataRegistration(8, messengerLiveData);
                messengerAiEnabled = messengerLiveData != null ? messengerLiveData.getValue() : null;
            } else {
                messengerAiEnabled = null;
            }
            if ((dirty & 0xE601L) != 0L) {
                // The getIsAuthenticatedLiveData value is held in isLoading for the rest of the
                // pass; its id 10 bit 1024 sits in 0xE601 alongside selectedUser and both
                // view-model bits.
                isLoadingLiveData = homeViewModel != null ? homeViewModel.getIsAuthenticatedLiveData() : null;
                this.updateLiveDataRegistration(10, isLoadingLiveData);
                isLoadingValue = isLoadingLiveData != null ? isLoadingLiveData.getValue() : null;
                isLoading = ViewDataBinding.safeUnbox(isLoadingValue);
                // These derived bits route later steps. 0x800000, set only for a true value, leads
                // to the first-name lookup. 0x200000000 and 0x100000000 both fall inside
                // 0x300000000, so the title is read either way, but only 0x200000000 formats it
                // into the welcome string.
                if ((dirty & 0xE401L) != 0L) {
                    dirty |= isLoading ? 0x800000L : 0x400000L;
                }
                if ((dirty & 0xC600L) != 0L) {
                    dirty |= isLoading ? 0x200000000L : 0x100000000L;
                }
            } else {
                isLoadingValue = null;
                isLoadingLiveData = null;
                isLoading = false;
            }
            if ((dirty & 0xC800L) != 0L) {
                LiveData<Integer> headerStyleLiveData = homeViewModel != null ? homeViewModel.getHeaderStyleLiveData() : null;
                this.updateLiveDataRegistration(11, headerStyleLiveData);
                headerStyle = headerStyleLiveData != null ? headerStyleLiveData.getValue() : null;
            } else {
                headerStyle = null;
            }
            if ((dirty & 0xD000L) != 0L) {
                LiveData<Boolean> locationPickerLiveData = homeViewModel != null ? homeViewModel.getShowLocationPickerIconLiveData() : null;
                this.updateLiveDataRegistration(12, locationPickerLiveData);
                locationPickerIcon = locationPickerLiveData != null ? locationPickerLiveData.getValue() : null;
            } else {
                locationPickerIcon = null;
            }
        } else {
            isLoadingValue = null;
            headerStyle = null;
            locationPickerIcon = null;
            subtitleStyle = null;
            modules = null;
            modulesReady = false;
            modulesLoadingState = null;
            messengerAiEnabled = null;
            isLoadingLiveData = null;
            shimmerHidden = false;
            isLoading = false;
        }

        boolean notLoading;
        // Runs only when a derived bit matched by 0x80A0000000 was set earlier in this pass. It
        // re-reads getIsAuthenticatedLiveData, falling back to isLoadingValue when the LiveData is
        // null.
        if ((dirty & 0x80A0000000L) != 0L) {
            if (homeViewModel != null) {
                isLoadingLiveData = homeViewModel.getIsAuthenticatedLiveData();
            }
            this.updateLiveDataRegistration(10, isLoadingLiveData);
            isLoading = ViewDataBinding.safeUnbox(isLoadingLiveData != null ? isLoadingLiveData.getValue() : isLoadingValue);
            if ((dirty & 0xE401L) != 0L) {
                dirty |= isLoading ? 0x800000L : 0x400000L;
            }
            if ((dirty & 0xC600L) != 0L) {
                dirty |= isLoading ? 0x200000000L : 0x100000000L;
            }
            // notLoading is the negation of that value only when bit 0x80000000 or 0x20000000 is
            // present; otherwise it stays false.
            notLoading = (dirty & 0xA0000000L) != 0L ? !isLoading : false;
        } else {
            notLoading = false;
        }

        long contentDirty = dirty & 0xC444L;
        boolean showContent;
        boolean showLoadingContent;
        if (contentDirty != 0L) {
            // showContent needs modulesReady and notLoading; showLoadingContent needs modulesReady
            // and a true isLoading. Their derived bits, 0x8000000 and 0x80000, are the only route
            // to reading getHasNoModulesLiveData below.
            showContent = modulesReady ? notLoading : false;
            showLoadingContent = modulesReady ? isLoading : false;
            if (contentDirty != 0L) {
                dirty |= showContent ? 0x8_000_000L : 0x4_000_000L;
            }
            if ((dirty & 0xC444L) != 0L) {
                dirty |= showLoadingContent ? 0x80_000L : 0x40_000L;
            }
        } else {
            showLoadingContent = false;
            showContent = false;
        }
        // The container is only shown once the shimmer is gone and loading has finished
        if ((dirty & 0xC410L) == 0L || !shimmerHidden) {
            notLoading = false;
        }

        long greetingNameDirty = dirty & 0x800000L;
        boolean hasDisplayName;
        String displayName;
        if (greetingNameDirty != 0L) {
            // Reached only when 0x800000 was set, that is when the getIsAuthenticatedLiveData
            // value is true. Registers local id 0 so later identity changes rebind. A missing
            // state or first name leaves hasDisplayName false, and the greeting then gets an empty
            // string.
            LiveData<UserIdentityState> identityLiveData = userViewModel != null ? userViewModel.selectedUserLiveData() : null;
            this.updateLiveDataRegistration(0, identityLiveData);
            UserIdentityState identityState = identityLiveData != null ? identityLiveData.getValue() : null;
            displayName = identityState != null ? identityState.getFirstName() : null;
            hasDisplayName = displayName != null;
            if (greetingNameDirty != 0L) {
                dirty |= hasDisplayName ? 137438953472L : 68719476736L;
            }
        } else {
            hasDisplayName = false;
            displayName = null;
        }

        // Starts true so that on the welcome path only a null title turns it false; every other
        // path sets it false explicitly.
        boolean hasTitle = true;
        boolean refreshing;
        String title;
        if ((dirty & 0x308080000L) != 0L) {
            if ((dirty & 0x8080000L) != 0L) {
                LiveData<Boolean> refreshingLiveData = homeViewModel != null ? homeViewModel.getHasNoModulesLiveData() : null;
                this.updateLiveDataRegistration(6, refreshingLiveData);
                // Registered under local id 6; a null value counts as false, which hides both the
                // subtitle and the content group below.
                refreshing = ViewDataBinding.safeUnbox(refreshingLiveData != null ? refreshingLiveData.getValue() : null);
            } else {
                refreshing = false;
            }
            if ((dirty & 0x300000000L) != 0L) {
                LiveData<String> titleLiveData = homeViewModel != null ? homeViewModel.getTitleLiveData() : null;
                this.updateLiveDataRegistration(9, titleLiveData);
                // Read whenever either derived title bit is set, so titleValue can use the raw
                // title directly when the authentication value is false.
                title = titleLiveData != null ? titleLiveData.getValue() : null;
                long welcomeDirty = dirty & 0x200000000L;
                if (welcomeDirty != 0L) {
                    if (title == null) {
                        hasTitle = false;
                    }
                    if (welcomeDirty != 0L) {
                        dirty |= hasTitle ? 2097152L : 1048576L;
                    }
                } else {
                    hasTitle = false;
                }
            } else {
                title = null;
                hasTitle = false;
            }
        } else {
            title = null;
            refreshing = false;
            hasTitle = false;
        }

        long visibilityDirty = dirty & 0xC444L;
        boolean showGroup;
        boolean showSubtitle;
        if (visibilityDirty != 0L) {
            // Subtitle and group visibility also require an empty module list, so both are off
            // whenever that value is false or unset.
            showSubtitle = showContent ? refreshing : false;
            showGroup = showLoadingContent ? refreshing : false;
        } else {
            showSubtitle = false;
            showGroup = false;
        }

        String welcomeText;
        if ((dirty & 0x200000000L) != 0L) {
            // Example: with a true value and title "Studio", welcome_to is formatted with
            // "Studio"; with a null title the argument becomes "".
            welcomeText = this.titleText.getResources().getString(R.string.welcome_to, hasTitle ? title : "");
        } else {
            welcomeText = null;
        }

        String greeting;
        if ((dirty & 0x800000L) != 0L) {
            greeting = this.emptyText.getResources().getString(R.string.hi_title, hasDisplayName ? displayName : "");
        } else {
            greeting = null;
        }
        // Whenever the getIsAuthenticatedLiveData value is false, the text falls back to
        // welcome_to_single and replaces any name greeting; when it is true, the hi_title text
        // built above stays.
        long greetingDirty = dirty & 0xE401L;
        if (greetingDirty != 0L) {
            if (!isLoading) {
                greeting = this.emptyText.getResources().getString(R.string.welcome_to_single);
            }
        } else {
            greeting = null;
        }

        long titleDirty = dirty & 0xC600L;
        String titleValue;
        if (titleDirty != 0L) {
            // Picks the formatted welcome string when the value is true, otherwise the raw title,
            // which may be null.
            titleValue = isLoading ? welcomeText : title;
        } else {
            titleValue = null;
        }

        if ((dirty & 0xC410L) != 0L) {
            // container is visible only if notLoading survived the shimmer check above.
            BindingAdapters.setVisibleOrGone(this.container, notLoading);
        }
        // Among the setters shown, only invalidateAll sets 0x8000, so the three button listeners
        // are attached once per full invalidation rather than on every change.
        if ((dirty & 0x8000L) != 0L) {
            this.primaryButton.setOnClickListener(this.callback3);
            this.secondaryButton.setOnClickListener(this.callback4);
            this.menuButton.setOnClickListener(this.callback1);
        }
        if ((dirty & 0xC100L) != 0L) {
            BindingAdapters.setVisibleOrGone(this.floatingButton, messengerAiEnabled);
        }
        if ((dirty & 0xD000L) != 0L) {
            BindingAdapters.setVisibleOrGone(this.menuButton, locationPickerIcon);
        }
        if (titleDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((dirty & 0xC800L) != 0L) {
            ViewBindingAdapters.setTextAppearance(this.titleText, headerStyle);
        }
        if (visibilityDirty != 0L) {
            BindingAdapters.setVisibleOrGone(this.contentGroup, showGroup);
            BindingAdapters.setVisibleOrGone(this.subtitleText, showSubtitle);
        }
        if ((dirty & 0xC020L) != 0L) {
            // Items come from getModulesLiveData (local id 5); null is passed through when the
            // LiveData or its value is absent.
            ListBindingAdapters.setItems(this.recyclerView, modules);
        }
        if ((dirty & 0xC010L) != 0L) {
            // Uses the raw, possibly null, loading value rather than a derived boolean.
            BindingAdapters.setVisibleOrInvisible(this.header.getRoot(), modulesLoadingState);
        }
        if (greetingDirty != 0L) {
            TextViewBindingAdapter.setText(this.emptyText, greeting);
        }
        if ((dirty & 0xA080L) != 0L) {
            ViewBindingAdapters.setDrawableEnd(this.emptyText, switchUserDrawable);
            BindingAdapters.setAccessibilityInfo(this.emptyText, switchUserRole, switchUserLabel, canSwitchUser);
            // The third argument sets clickability, so emptyText reacts to clicks only while the
            // hasUsersLiveData value is true.
            ViewBindingAdapter.setOnClick(this.emptyText, this.callback2, switchUserEnabled);
        }
        if ((dirty & 0xC008L) != 0L) {
            ViewBindingAdapters.setTextAppearance(this.emptyText, subtitleStyle);
        }
        // Runs the included header's own pending bindings in the same pass, after this binding's
        // views are updated.
        ViewDataBinding.executeBindingsOn(this.header);
    }

    /**
     * Reports pending work if either this binding or the included header has uncleared flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return this.header.hasPendingBindings();
    }

    /**
     * Overwrites rather than ORs the flags: 0x8000 alone reaches every mask in executeBindings, so
     * earlier bits add nothing. The header is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8000;
        }
        this.header.invalidateAll();
        this.requestRebind();
    }

    /**
     * Forwarding to the include makes the header's LiveData bindings observe against the same
     * lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Ids 13 and 14 are the binding variable ids for the two view models; any other id returns
     * false to signal it was not handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (13 == variableId) {
            this.setUserViewModel((UserViewModel)value);
            return true;
        }
        if (14 == variableId) {
            this.setHomeViewModel((HomeViewModel)value);
            return true;
        }
        return false;
    }

    /**
     * Sets 0x2000, which the 0xA080, 0xE601, 0xE401 and 0xFF7D masks contain, so the switch-user
     * block and the greeting are recomputed against the new instance.
     */
    @Override
    public void setUserViewModel(@Nullable UserViewModel userViewModel) {
        this.userViewModel = userViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2000;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Sets 0x4000, which every mask with a C, D or E high digit contains; the 0xA080 switch-user
     * block is not rerun.
     */
    @Override
    public void setHomeViewModel(@Nullable HomeViewModel homeViewModel) {
        this.homeViewModel = homeViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4000;
        }
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Receives the 21 mapped views by index, and the super constructor is told there are 13 local
     * fields, matching ids 0 to 12 in onFieldChange. The -1L start value is replaced by
     * invalidateAll at the end, once the callbacks exist, so the first pass runs every branch.
     */
    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 13, (LinearLayout)objects[6], (Button)objects[7], (Guideline)objects[16], (Button)objects[8], (FloatingActionButton)objects[11], (ConstraintLayout)objects[0], (ImageButton)objects[2], (TextView)objects[4], (Group)objects[9], (RecyclerView)objects[5], (NestedScrollView)objects[14], (ClassDetailsBinding)objects[12], (ComposeView)objects[18], (View)objects[20], (View)objects[17], (Guideline)objects[15], (SwipeRefreshLayout)objects[13], (TextView)objects[19], (TextView)objects[3]);
        this.dirtyFlags = -1L;
        // Clears the tags mapBindings used to locate these views.
        this.container.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.floatingButton.setTag(null);
        this.contentRoot.setTag(null);
        this.menuButton.setTag(null);
        this.titleText.setTag(null);
        this.contentGroup.setTag(null);
        this.constraintRoot = (ConstraintLayout)objects[1];
        this.constraintRoot.setTag(null);
        this.subtitleText = (TextView)objects[10];
        this.subtitleText.setTag(null);
        this.recyclerView.setTag(null);
        // Registers the include as a child binding of this one.
        this.setContainedBinding((ViewDataBinding)this.header);
        this.emptyText.setTag(null);
        this.setRootTag(root);
        this.callback1 = new ClickCallbacks((ClickCallbacks.ClickListener)this, 1);
        this.callback4 = new ClickCallbacks((ClickCallbacks.ClickListener)this, 4);
        this.callback3 = new ClickCallbacks((ClickCallbacks.ClickListener)this, 3);
        this.callback2 = new ClickCallbacks((ClickCallbacks.ClickListener)this, 2);
        this.invalidateAll();
    }

    static {
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(21);
        // The shimmer include sits inside mapped view 1 and is stored at index 12, which the
        // constructor casts to the header binding.
        INCLUDED_LAYOUTS.setIncludes(1, new String[]{"view_fragment_home_shimmer"}, new int[]{12}, new int[]{R.layout.view_fragment_home_shimmer});
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.swipe_container, 13);
        VIEW_ID_MAP.put(R.id.scroll_view, 14);
        VIEW_ID_MAP.put(R.id.start_guide, 15);
        VIEW_ID_MAP.put(R.id.end_guide, 16);
        VIEW_ID_MAP.put(R.id.spacer, 17);
        VIEW_ID_MAP.put(R.id.sign_in_button, 18);
        VIEW_ID_MAP.put(R.id.upcoming_header, 19);
        VIEW_ID_MAP.put(R.id.snackbar_anchor, 20);
    }
}

/*
 * Binds an enrollment detail screen to two view models: a schedule view model that supplies title,
 * dates, times, staff, prerequisite and description data as LiveData, and a user view model that
 * supplies the selected user's identity and a loading flag. Observed values and setter calls each
 * raise one bit in a shared dirty-flag word. executeBindings snapshots and clears that word,
 * re-reads and re-registers only the LiveData whose bits are set, then writes only the affected
 * views. It finishes by running the two included text-view bindings. A click on the
 * booking-for-user row goes through onClick to the user view model's picker request.
 */
package app.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import bindingadapters.BindingAdapters;
import callback.ClickCallbacks;
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.yogasenses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

/**
 * Implements ClickCallbacks.ClickListener so that the listener built in the constructor can route
 * the booking-for-user row's clicks back to onClick here.
 */
public class EnrollmentDetailBindingImpl extends BaseEnrollmentDetailBinding implements ClickCallbacks.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has 32 binding slots in all; this records that the container at slot 13
        // includes view_more_text_view twice, and that those two included bindings fill slots 16
        // and 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(13, new String[]{"view_more_text_view", "view_more_text_view"},
                new int[]{16, 17},
                new int[]{R.layout.view_more_text_view,
                        R.layout.view_more_text_view});
        // Views that have ids but no binding expressions, mapped to slots 18–31 so that
        // mapBindings can place them in the array the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.compose_toolbar, 18);
        sViewsWithIds.put(R.id.scroll_view, 19);
        sViewsWithIds.put(R.id.enrollment_header, 20);
        sViewsWithIds.put(R.id.enrollment_info_row, 21);
        sViewsWithIds.put(R.id.time_separator, 22);
        sViewsWithIds.put(R.id.divider, 23);
        sViewsWithIds.put(R.id.enrollment_booking_for_user_name_view, 24);
        sViewsWithIds.put(R.id.enrollment_detail_list, 25);
        sViewsWithIds.put(R.id.staff_header, 26);
        sViewsWithIds.put(R.id.staff_icon, 27);
        sViewsWithIds.put(R.id.location_header, 28);
        sViewsWithIds.put(androidx.loader.R.id.actions, 29);
        sViewsWithIds.put(R.id.primary_button, 30);
        sViewsWithIds.put(R.id.mdc_not_bookable_message, 31);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Holds slot 13, the container that hosts both included layouts; its visibility follows the
     * schedule view model's prerequisite-or-description flag.
     */
    @NonNull
    private final ConstraintLayout mboundView14;
    /**
     * Built once in the constructor and attached to the booking-for-user row only on a full rebind
     * (bit 0x100000).
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    // state
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 32-entry array using sIncludes and
     * sViewsWithIds; the private constructor then picks the typed views out of that array.
     */
    public EnrollmentDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private EnrollmentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 18 is the number of locally observed slots, which matches the 0–17 cases in
        // onFieldChange and the ids passed to updateLiveDataRegistration.
        super(bindingComponent, root, 18
                , (FrameLayout) bindings[29]
                , (ComposeView) bindings[18]
                , (TextView) bindings[15]
                , (ViewMoreTextViewBinding) bindings[17]
                , (MaterialDivider) bindings[23]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[24]
                , (TextView) bindings[9]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[25]
                , (ConstraintLayout) bindings[20]
                , (ConstraintLayout) bindings[21]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[5]
                , (TextView) bindings[28]
                , (TextView) bindings[12]
                , (TextView) bindings[31]
                , (ViewMoreTextViewBinding) bindings[16]
                , (TextView) bindings[14]
                , (MaterialButton) bindings[30]
                , (ScrollView) bindings[19]
                , (TextView) bindings[26]
                , (ImageView) bindings[27]
                , (TextView) bindings[11]
                , (ConstraintLayout) bindings[10]
                , (TextView) bindings[22]
                , (ImageView) bindings[8]
        );
        // mapBindings found these views by their layout tags; clearing the tags after mapping
        // leaves each view's tag free.
        this.descriptionHeader.setTag(null);
        // Registers the included binding as a child of this one, so that its state follows this
        // binding's state.
        setContainedBinding(this.descriptionBinding);
        this.bookingForUserText.setTag(null);
        this.firstNameText.setTag(null);
        this.bookingForUserRow.setTag(null);
        this.dateRangeView.setTag(null);
        this.daysOfWeekView.setTag(null);
        this.classNameView.setTag(null);
        this.timeRangeView.setTag(null);
        this.userLoadingView.setTag(null);
        this.titleView.setTag(null);
        // Slot 0 is the root of the layout.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView14 = (ConstraintLayout) bindings[13];
        this.mboundView14.setTag(null);
        setContainedBinding(this.prereqBinding);
        this.prereqHeader.setTag(null);
        this.staffNameView.setTag(null);
        this.staffRow.setTag(null);
        this.userProfileImage.setTag(null);
        // Attaches this binding to the root view so that it can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallbacks(this, 1);
        // Marks a full rebind, so the first executeBindings writes every bound view and registers
        // every LiveData.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag word under the same lock the setters and field handlers use. The two
        // included bindings are asked only when this binding itself has nothing pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (prereqBinding.hasPendingBindings()) {
            return true;
        }
        if (descriptionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a full rebind drops any finer bits. Every mask
            // tested in executeBindings includes 0x100000, so each of those views is still
            // rewritten. The one exception is the time-range fetch, which depends on the tbd
            // branch bit instead.
            mDirtyFlags = 0x100000L;
        }
        // The includes are invalidated as well, so a full rebind also refreshes their own views
        // when executeBindings runs them at the end.
        prereqBinding.invalidateAll();
        descriptionBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration. For example, a
        // change to the LiveData registered in slot 4 (the description HTML) sets bit 0x10. Slots
        // outside 0–17 return false and mark nothing.
        switch (localFieldId) {
            case 0 :
                return onHeaderTextChanged((LiveData<Spanned>) object, fieldId);
            case 1 :
                return onUserIdentityChanged((LiveData<UserIdentityState>) object, fieldId);
            case 2 :
                return onTitleChanged((LiveData<String>) object, fieldId);
            case 3 :
                return onHeaderVisibilityChanged((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onPriceTextChanged((LiveData<Spanned>) object, fieldId);
            case 5 :
                return onWaitlistVisibilityChanged((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onMessageChanged((LiveData<String>) object, fieldId);
            case 7 :
                return onIncludedInfoChanged((ViewMoreTextViewBinding) object, fieldId);
            case 8 :
                return onDaysOfWeekChanged((LiveData<String>) object, fieldId);
            case 9 :
                return onBookableChanged((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onLocationChanged((LiveData<String>) object, fieldId);
            case 11 :
                return onLocationVisibilityChanged((LiveData<Boolean>) object, fieldId);
            case 12 :
                return onUserLoadingChanged((LiveData<Boolean>) object, fieldId);
            case 13 :
                return onStaffVisibilityChanged((LiveData<Boolean>) object, fieldId);
            case 14 :
                return onDetailsVisibilityChanged((LiveData<Boolean>) object, fieldId);
            case 15 :
                return onIncludedStaffChanged((ViewMoreTextViewBinding) object, fieldId);
            case 16 :
                return onStaffTextChanged((LiveData<Spanned>) object, fieldId);
            case 17 :
                return onNameChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Every handler follows this pattern: it sets its slot's bit only when fieldId is 0 and
     * reports true so that a rebind is requested. Any other fieldId is ignored and returns false.
     */
    private boolean onHeaderTextChanged(LiveData<Spanned> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onUserIdentityChanged(LiveData<UserIdentityState> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderVisibilityChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onPriceTextChanged(LiveData<Spanned> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onWaitlistVisibilityChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onMessageChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slots 7 and 15 take included bindings rather than LiveData, but their bits (0x80 and 0x8000)
     * are raised the same way.
     */
    private boolean onIncludedInfoChanged(ViewMoreTextViewBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onDaysOfWeekChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onBookableChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 belongs to slot 10, which executeBindings registers with the schedule view model's
     * time range, so it falls inside the tbd/time mask 0x182400.
     */
    private boolean onLocationChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 belongs to slot 11, which executeBindings registers with the hasPrereq flag; it
     * drives the prerequisite header and the prerequisite include's visibility.
     */
    private boolean onLocationVisibilityChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onUserLoadingChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 belongs to slot 13, which executeBindings registers with the isTbd flag, so a
     * change re-decides between the tbd string and the time range.
     */
    private boolean onStaffVisibilityChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onDetailsVisibilityChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onIncludedStaffChanged(ViewMoreTextViewBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onStaffTextChanged(LiveData<Spanned> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onNameChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Passing the owner on to both includes lets their own LiveData observations follow the same
     * lifecycle as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        prereqBinding.setLifecycleOwner(lifecycleOwner);
        descriptionBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 and 2 are the variable ids of the user and schedule view models. Any other id returns
        // false, so callers can tell that the variable doesn't belong to this layout.
        if (13 == variableId) {
            setUserViewModel((UserViewModel) variable);
        }
        else if (2 == variableId) {
            setScheduleViewModel((ScheduleEnrollmentDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel userViewModel) {
        this.userViewModel = userViewModel;
        // Bit 0x40000 lies inside masks 0x141002, 0x140002 and 0x141000, so setting a new user
        // view model re-reads the identity and the loading flag and nothing from the schedule
        // side.
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setScheduleViewModel(@Nullable ScheduleEnrollmentDetailViewModel scheduleViewModel) {
        this.scheduleViewModel = scheduleViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(2);
        // The views change only when the requested rebind runs executeBindings, not within this
        // call.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // each bit of the dirty flags marks an observed value or variable that changed
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change that arrives while binding
        // runs raises fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Local copies keep this pass on one view model, even if a setter swaps in another one
        // part way through.
        UserViewModel userViewModel = this.userViewModel;
        ScheduleEnrollmentDetailViewModel scheduleViewModel = this.scheduleViewModel;
        String userFirstName;
        Boolean userIsLoading;
        String userProfileImageUrl;
        String userInitials;
        // Mask 0x141002 covers full rebind, the user view model variable, identity slot 1 and
        // loading slot 12. Example: dirty 0x40000 enters here and enters both inner blocks below.
        if ((dirtyFlags & 0x141002L) != 0L) {
            if ((dirtyFlags & 0x140002L) != 0L) {
                LiveData<UserIdentityState> userIdentityData;
                if (userViewModel != null) {
                    userIdentityData = userViewModel.selectedUserLiveData();
                } else {
                    userIdentityData = null;
                }
                // Observes the identity LiveData in slot 1 and replaces whatever was observed
                // there before. With no user view model it passes null, which stops observing that
                // slot.
                updateLiveDataRegistration(1, userIdentityData);
                UserIdentityState userIdentity;
                if (userIdentityData != null) {
                    userIdentity = userIdentityData.getValue();
                } else {
                    userIdentity = null;
                }
                // The first name, profile image URL and initials all come from the same identity
                // snapshot. With no snapshot they are all null, and the two views written under
                // mask 0x140002 get nulls.
                if (userIdentity != null) {
                    userFirstName = userIdentity.getFirstName();
                    userProfileImageUrl = userIdentity.getProfileImageUrl();
                    userInitials = userIdentity.getInitials();
                } else {
                    userInitials = null;
                    userFirstName = null;
                    userProfileImageUrl = null;
                }
            } else {
                userInitials = null;
                userFirstName = null;
                userProfileImageUrl = null;
            }
            // The loading flag stays a nullable Boolean; setUserLoading receives null when there
            // is no view model or no value yet.
            if ((dirtyFlags & 0x141000L) != 0L) {
                LiveData<Boolean> userLoadingData;
                if (userViewModel != null) {
                    userLoadingData = userViewModel.isRefreshingLiveData();
                } else {
                    userLoadingData = null;
                }
                updateLiveDataRegistration(12, userLoadingData);
                if (userLoadingData != null) {
                    userIsLoading = userLoadingData.getValue();
                } else {
                    userIsLoading = null;
                }
            } else {
                userIsLoading = null;
            }
        } else {
            userIsLoading = null;
            userFirstName = null;
            userProfileImageUrl = null;
            userInitials = null;
        }
        String daysOfWeek;
        boolean isTbd;
        String className;
        Spanned prereqHtml;
        Spanned staffNameHtml;
        int staffRowVisibility;
        int prereqVisibility;
        String title;
        Spanned descriptionHtml;
        int prereqOrDescriptionVisibility;
        int descriptionVisibility;
        String dateRange;
        boolean hasBio;
        // Mask 0x1b6f7d is the union of every schedule slot bit used below plus 0x80000 and
        // 0x100000. A user-only change such as 0x40000 skips the whole block, and the matching
        // view writes skip too because they test the same masks.
        if ((dirtyFlags & 0x1b6f7dL) != 0L) {
            if ((dirtyFlags & 0x180001L) != 0L) {
                LiveData<Spanned> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getPrereqHtml();
                } else {
                    data = null;
                }
                // Each schedule LiveData has a fixed slot: 0 prerequisite HTML, 2 title, 3
                // prerequisite-or-description, 4 description HTML, 5 instructor-name visible, 6
                // date range, 8 days of week, 9 has bio, 11 has prerequisite, 13 is tbd, 14 has
                // description, 16 staff name HTML, 17 class name. Slot 10 is the time range,
                // registered further down.
                updateLiveDataRegistration(0, data);
                if (data != null) {
                    prereqHtml = data.getValue();
                } else {
                    prereqHtml = null;
                }
            } else {
                prereqHtml = null;
            }
            if ((dirtyFlags & 0x180004L) != 0L) {
                LiveData<String> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getTitle();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(2, data);
                if (data != null) {
                    title = data.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            long prereqOrDescriptionFlags = dirtyFlags & 0x180008L;
            if (prereqOrDescriptionFlags != 0L) {
                LiveData<Boolean> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getHasPrereqOrDescription();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(3, data);
                // safeUnbox turns a missing LiveData or a null value into false, so a view model
                // not yet set hides the container.
                boolean hasPrereqOrDescription = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
                if (prereqOrDescriptionFlags != 0L) {
                    // This records which branch was taken in the higher bits. Among these branch
                    // bits, only 0x20000000 (isTbd false) is tested later.
                    dirtyFlags |= hasPrereqOrDescription ? 67108864L : 33554432L;
                }
                if (!hasPrereqOrDescription) {
                    // 8 is View.GONE and 0 is View.VISIBLE; this mapping is used for every
                    // visibility in this method.
                    prereqOrDescriptionVisibility = 8;
                } else {
                    prereqOrDescriptionVisibility = 0;
                }
            } else {
                prereqOrDescriptionVisibility = 0;
            }
            if ((dirtyFlags & 0x180010L) != 0L) {
                LiveData<Spanned> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getDescriptionHtml();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(4, data);
                if (data != null) {
                    descriptionHtml = data.getValue();
                } else {
                    descriptionHtml = null;
                }
            } else {
                descriptionHtml = null;
            }
            long staffRowFlags = dirtyFlags & 0x180020L;
            if (staffRowFlags != 0L) {
                LiveData<Boolean> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getInstructorNameVisible();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(5, data);
                boolean instructorNameVisible = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
                if (staffRowFlags != 0L) {
                    dirtyFlags |= instructorNameVisible ? 268435456L : 134217728L;
                }
                if (!instructorNameVisible) {
                    staffRowVisibility = 8;
                } else {
                    staffRowVisibility = 0;
                }
            } else {
                staffRowVisibility = 0;
            }
            if ((dirtyFlags & 0x180040L) != 0L) {
                LiveData<String> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getDateRange();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(6, data);
                if (data != null) {
                    dateRange = data.getValue();
                } else {
                    dateRange = null;
                }
            } else {
                dateRange = null;
            }
            if ((dirtyFlags & 0x180100L) != 0L) {
                LiveData<String> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getDaysOfWeek();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(8, data);
                if (data != null) {
                    daysOfWeek = data.getValue();
                } else {
                    daysOfWeek = null;
                }
            } else {
                daysOfWeek = null;
            }
            if ((dirtyFlags & 0x180200L) != 0L) {
                LiveData<Boolean> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getHasBio();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(9, data);
                hasBio = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
            } else {
                // With no bio flag to read, the staff row is made non-clickable, but only when
                // mask 0x180200 is set.
                hasBio = false;
            }
            long prereqFlags = dirtyFlags & 0x180800L;
            if (prereqFlags != 0L) {
                LiveData<Boolean> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getHasPrereq();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(11, data);
                boolean hasPrereq = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
                if (prereqFlags != 0L) {
                    dirtyFlags |= hasPrereq ? 16777216L : 8388608L;
                }
                prereqVisibility = hasPrereq ? 0 : 8;
            } else {
                prereqVisibility = 0;
            }
            // Mask 0x182400 includes the time range slot (0x400) as well as isTbd (0x2000). So a
            // time-range change also re-reads isTbd, which is needed to decide whether the new
            // time is shown.
            long tbdFlags = dirtyFlags & 0x182400L;
            if (tbdFlags != 0L) {
                LiveData<Boolean> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.isTbd();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(13, data);
                isTbd = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
                if (tbdFlags != 0L) {
                    // 0x20000000 is set only when isTbd is false and this block ran. It is the
                    // sole gate for fetching the time range below, so a tbd enrollment never reads
                    // or re-registers slot 10.
                    dirtyFlags = isTbd ? dirtyFlags | 0x40000000L : dirtyFlags | 0x20000000L;
                }
            } else {
                isTbd = false;
            }
            long descriptionFlags = dirtyFlags & 0x184000L;
            if (descriptionFlags != 0L) {
                LiveData<Boolean> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getHasDescription();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(14, data);
                boolean hasDescription = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
                if (descriptionFlags != 0L) {
                    dirtyFlags |= hasDescription ? 4194304L : 2097152L;
                }
                if (hasDescription) {
                    descriptionVisibility = 0;
                } else {
                    descriptionVisibility = 8;
                }
            } else {
                descriptionVisibility = 0;
            }
            if ((dirtyFlags & 0x190000L) != 0L) {
                LiveData<Spanned> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getStaffNameHtml();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(16, data);
                if (data != null) {
                    staffNameHtml = data.getValue();
                } else {
                    staffNameHtml = null;
                }
            } else {
                staffNameHtml = null;
            }
            if ((dirtyFlags & 0x1a0000L) != 0L) {
                LiveData<String> data;
                if (scheduleViewModel != null) {
                    data = scheduleViewModel.getClassName();
                } else {
                    data = null;
                }
                updateLiveDataRegistration(17, data);
                if (data != null) {
                    className = data.getValue();
                } else {
                    className = null;
                }
            } else {
                className = null;
            }
        } else {
            // These defaults are never written to views, because each view write checks a mask
            // that also sends control through the block above.
            prereqHtml = null;
            descriptionHtml = null;
            className = null;
            staffNameHtml = null;
            dateRange = null;
            descriptionVisibility = 0;
            title = null;
            prereqOrDescriptionVisibility = 0;
            prereqVisibility = 0;
            hasBio = false;
            daysOfWeek = null;
            staffRowVisibility = 0;
            isTbd = false;
        }
        String timeRange;
        // Example: isTbd false sets 0x20000000, so the time range is read and observed in slot 10.
        // With isTbd true, this is skipped and timeRange stays null.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            LiveData<String> data;
            if (scheduleViewModel != null) {
                data = scheduleViewModel.getTimeRange();
            } else {
                data = null;
            }
            updateLiveDataRegistration(10, data);
            if (data != null) {
                timeRange = data.getValue();
            } else {
                timeRange = null;
            }
        } else {
            timeRange = null;
        }
        long timeTextFlags = dirtyFlags & 0x182400L;
        String timeText;
        if (timeTextFlags != 0L) {
            // When tbd, the localized tbd string replaces the time. Otherwise the time range is
            // used, and it may be null if nothing was fetched.
            timeText = isTbd
                    ? getRoot().getContext().getString(R.string.enrollment_time_tbd)
                    : timeRange;
        } else {
            timeText = null;
        }
        // The description header and the description include's root share one visibility, so they
        // appear and hide together.
        if ((dirtyFlags & 0x184000L) != 0L) {
            this.descriptionHeader.setVisibility(descriptionVisibility);
            this.descriptionBinding.getRoot().setVisibility(descriptionVisibility);
        }
        if ((dirtyFlags & 0x180010L) != 0L) {
            this.descriptionBinding.setDescription(descriptionHtml);
        }
        // Applied only on a full rebind, since neither the text nor the click listener depends on
        // any observed value.
        if ((dirtyFlags & 0x100000L) != 0L) {
            TextViewBindingAdapter.setText(this.bookingForUserText,
                    getRoot().getContext().getString(R.string.booking_for_user, ""));
            this.bookingForUserRow.setOnClickListener(mCallback1);
        }
        // Name and image are refreshed together from the same identity snapshot read above.
        if ((dirtyFlags & 0x140002L) != 0L) {
            TextViewBindingAdapter.setText(this.firstNameText, userFirstName);
            ImageLoader.loadImage(this.userProfileImage, userProfileImageUrl, userInitials, "profileInitials", null, null);
        }
        if ((dirtyFlags & 0x180040L) != 0L) {
            TextViewBindingAdapter.setText(this.dateRangeView, dateRange);
        }
        if ((dirtyFlags & 0x180100L) != 0L) {
            TextViewBindingAdapter.setText(this.daysOfWeekView, daysOfWeek);
        }
        if ((dirtyFlags & 0x1a0000L) != 0L) {
            TextViewBindingAdapter.setText(this.classNameView, className);
        }
        if (timeTextFlags != 0L) {
            TextViewBindingAdapter.setText(this.timeRangeView, timeText);
        }
        // Gated on the same mask as the loading-flag read, so a null here means there was no view
        // model or no value.
        if ((dirtyFlags & 0x141000L) != 0L) {
            BindingAdapters.setUserLoading(this.userLoadingView, userIsLoading);
        }
        if ((dirtyFlags & 0x180004L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x180008L) != 0L) {
            this.mboundView14.setVisibility(prereqOrDescriptionVisibility);
        }
        // The prerequisite include and its header share one visibility, which comes from slot 11.
        if ((dirtyFlags & 0x180800L) != 0L) {
            this.prereqBinding.getRoot().setVisibility(prereqVisibility);
            this.prereqHeader.setVisibility(prereqVisibility);
        }
        if ((dirtyFlags & 0x180001L) != 0L) {
            this.prereqBinding.setDescription(prereqHtml);
        }
        if ((dirtyFlags & 0x190000L) != 0L) {
            TextViewBindingAdapter.setText(this.staffNameView, staffNameHtml);
        }
        if ((dirtyFlags & 0x180200L) != 0L) {
            // The staff row's clickability follows hasBio, and its visibility (next) follows the
            // instructor-name flag; the two are gated separately.
            this.staffRow.setClickable(hasBio);
        }
        if ((dirtyFlags & 0x180020L) != 0L) {
            this.staffRow.setVisibility(staffRowVisibility);
        }
        // Runs last, so the includes bind the descriptions and visibilities just pushed into them
        // in this pass.
        ViewDataBinding.executeBindingsOn(prereqBinding);
        ViewDataBinding.executeBindingsOn(descriptionBinding);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        UserViewModel userViewModel = this.userViewModel;
        // Clicks arriving before a user view model is set do nothing; sourceId is not consulted,
        // because this binding wires only one callback.
        if (userViewModel != null) {
            userViewModel.requestUserPicker();
        }
    }
}

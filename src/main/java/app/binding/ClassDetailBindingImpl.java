/*
 * Binds a class-detail screen's text, image and Compose views to three view models, observing each
 * LiveData they expose and pushing the values into the views. Setters and LiveData change
 * callbacks only set bits in a shared dirty mask and request a rebind. The later executeBindings
 * pass then reads and clears that mask under a lock, fetches only the sources whose bits are set,
 * and updates only the views that depend on them. Visibility of the date-time, price and action
 * views combines several sources: loading state, whether booking is possible, whether the class is
 * full, and whether it is waitlisted.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import bindingadapters.BindingAdapters;

import com.weldaza.fma.core.domain.ClassEntity;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassTitleViewModel;
import com.weldaza.yogasenses.R;

/**
 * Bits 0 to 11 of mDirtyFlags match the twelve observed LiveData slots, bits 12 to 14 match the
 * three variables, and bit 15 means invalidate everything. Bits 16 to 25 are set only on the local
 * copy inside executeBindings, to pick branches; they are never written back to the field.
 */
public class ClassDetailBindingImpl extends ClassDetailBinding2 {

    /**
     * No included layouts are passed to mapBindings, so only this layout's own views are mapped.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views carry ids but no bound expressions; they get slots 13 to 17 so that
        // mapBindings can place them in the 18-entry array alongside the bound views in slots 0 to
        // 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.class_name_row, 13);
        sViewsWithIds.put(R.id.class_date_time_row, 14);
        sViewsWithIds.put(R.id.date_time_separator, 15);
        sViewsWithIds.put(R.id.class_location_row, 16);
        sViewsWithIds.put(R.id.post_booking_actions, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ClassDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the root's view tree into an array of 18 views, indexed as in sViewsWithIds and the
        // layout's own bound views, then hands the array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ClassDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 passed up is the number of observable local field slots, matching cases 0 to 11
        // in onFieldChange and the first argument of every updateLiveDataRegistration call. The
        // casts must follow the superclass constructor's parameter order.
        super(bindingComponent, root, 12
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.compose.ui.platform.ComposeView) bindings[12]
            , (androidx.compose.ui.platform.ComposeView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (androidx.compose.ui.platform.ComposeView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.compose.ui.platform.ComposeView) bindings[17]
            );
        // Tags are cleared on every bound view and on the root layout, and setRootTag then links
        // the root view to this binding.
        this.footerText.setTag(null);
        this.locationText.setTag(null);
        this.titleText.setTag(null);
        this.instructorText.setTag(null);
        this.subtitleText.setTag(null);
        this.priceText.setTag(null);
        this.descriptionCompose.setTag(null);
        this.reviewsCompose.setTag(null);
        this.durationText.setTag(null);
        this.levelIcon.setTag(null);
        this.scheduleText.setTag(null);
        this.actionCompose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first full bind, so every view is filled once even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns only flag 15 rather than OR-ing it in. That loses nothing, because
                // every mask tested in executeBindings contains 0x8000, so this single bit
                // refreshes every view.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set by a LiveData change that has not yet been bound,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 1, 4 and 7 are accepted. Passing an object of the wrong type for one of them
        // throws ClassCastException at the cast. Any other id returns false without changing
        // state.
        if (1 == variableId) {
            setClassDetailViewModel((ClassDetailViewModel) variable);
        }
        else if (4 == variableId) {
            setClassHeaderViewModel((ClassHeaderViewModel) variable);
        }
        else if (7 == variableId) {
            setClassListViewModel((ClassTitleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClassDetailViewModel(@Nullable ClassDetailViewModel ClassDetailViewModel) {
        // The new model is stored before the bit is set, so the next executeBindings pass reads
        // it. Bit 12 lies in masks 0xbc00 and 0x9800, so the loading-driven views refresh and slot
        // 11 is re-pointed at the new model's isLoading.
        this.classDetailViewModel = ClassDetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setClassHeaderViewModel(@Nullable ClassHeaderViewModel ClassHeaderViewModel) {
        // Bit 13 appears in every 0xa... and 0xbc00 mask. Replacing the header model therefore
        // re-reads all its LiveData, re-registers slots 0 to 7, 9 and 10 to the new instances, and
        // refreshes every header-driven view.
        this.classHeaderViewModel = ClassHeaderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setClassListViewModel(@Nullable ClassTitleViewModel ClassTitleViewModel) {
        // Bit 14 is only in mask 0xc100, so this affects just the post-booking text of footerText
        // and the registration of slot 8.
        this.classListViewModel = ClassTitleViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number arrives from the observer registered with updateLiveDataRegistration.
        // Each slot n routes to a handler that sets bit 1 << n. An unknown slot returns false and
        // marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onClassDataChanged((androidx.lifecycle.MediatorLiveData<com.weldaza.fma.core.domain.ClassEntity>) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onDateTimeChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onIsWaitlistChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onLocationChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onInstructorChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onIsFullChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onDurationChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onPostBookingTextChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onBookingStateChanged((androidx.lifecycle.MediatorLiveData<com.weldaza.fma.core.domain.ClassEntity>) object, fieldId);
            case 10 :
                return onCanBookChanged((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onIsLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onClassDataChanged(androidx.lifecycle.MediatorLiveData<com.weldaza.fma.core.domain.ClassEntity> LiveData, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, is handled. Any other fieldId
        // returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(androidx.lifecycle.LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onDateTimeChanged(androidx.lifecycle.LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsWaitlistChanged(androidx.lifecycle.LiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onLocationChanged(androidx.lifecycle.LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onInstructorChanged(androidx.lifecycle.LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsFullChanged(androidx.lifecycle.LiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onDurationChanged(androidx.lifecycle.LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onPostBookingTextChanged(androidx.lifecycle.LiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the other handlers: slot 9 sets bit 0x200, which is 1 << 9.
     */
    private boolean onBookingStateChanged(androidx.lifecycle.MediatorLiveData<com.weldaza.fma.core.domain.ClassEntity> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onCanBookChanged(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the mask in one synchronized step means that a change arriving while
        // views are being updated sets a fresh bit and causes another pass, instead of being
        // wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied to locals so that a setter called during this pass cannot swap
        // a model halfway through.
        ClassDetailViewModel classDetailViewModel = this.classDetailViewModel;
        ClassHeaderViewModel classHeaderViewModel = this.classHeaderViewModel;
        ClassTitleViewModel classListViewModel = this.classListViewModel;
        Boolean classDetailViewModelIsLoadingValue = null;
        boolean isLoading = false;
        boolean canBook = false;
        Boolean classHeaderViewModelCanBookValue = null;
        LiveData<Boolean> classHeaderViewModelCanBook = null;
        String classHeaderViewModelInstructor = null;
        String classHeaderViewModelDuration = null;
        String classHeaderViewModelDateTime = null;
        boolean hasClassData = false;
        String classHeaderViewModelTitle = null;
        String classHeaderViewModelLocation = null;
        Boolean classHeaderViewModelIsWaitlistValue = null;
        boolean isWaitlistNull = false;
        LiveData<Boolean> classHeaderViewModelIsFull = null;
        boolean hasBookingState = false;
        Boolean classHeaderViewModelIsFullValue = null;
        boolean durationIsTbd = false;
        String classListViewModelPostBookingText = null;

        // Mask 0xbc00 is bits 10 to 13 plus 15. The loading check runs when isLoading, canBook or
        // either model changes, because actionCompose depends on both isLoading and canBook.
        if ((dirtyFlags & 0xbc00L) != 0) {
            LiveData<Boolean> classDetailViewModelIsLoading = null;
            if (classDetailViewModel != null) {
                classDetailViewModelIsLoading = classDetailViewModel.isLoading();
            }
            updateLiveDataRegistration(11, classDetailViewModelIsLoading);
            if (classDetailViewModelIsLoading != null) {
                classDetailViewModelIsLoadingValue = classDetailViewModelIsLoading.getValue();
            }
            // safeUnbox turns a null Boolean into false, so a missing model or an unset value
            // counts as not loading.
            isLoading = ViewDataBinding.safeUnbox(classDetailViewModelIsLoadingValue);
            // The branch bit chosen here selects later work. Bit 17 makes the block at the canBook
            // refresh re-read canBook so it can be used for the action view.
            if (isLoading) {
                dirtyFlags |= 0x20000L;
            }
            else {
                dirtyFlags |= 0x10000L;
            }
        }
        // Mask 0xa6ff covers every header-model source (bits 0 to 7, 9 and 10), the header
        // variable and invalidate. It leaves out bit 8, which comes from the list model.
        if ((dirtyFlags & 0xa6ffL) != 0) {
            if ((dirtyFlags & 0xa001L) != 0) {
                LiveData<ClassEntity> classHeaderViewModelClassData = null;
                if (classHeaderViewModel != null) {
                    classHeaderViewModelClassData = classHeaderViewModel.getClassData();
                }
                updateLiveDataRegistration(0, classHeaderViewModelClassData);
                // True only when the LiveData exists and currently holds a non-null entity.
                hasClassData = (classHeaderViewModelClassData != null ? classHeaderViewModelClassData.getValue() : null) != null;
            }
            if ((dirtyFlags & 0xa002L) != 0) {
                LiveData<String> classHeaderViewModelTitleData = null;
                if (classHeaderViewModel != null) {
                    classHeaderViewModelTitleData = classHeaderViewModel.getTitle();
                }
                updateLiveDataRegistration(1, classHeaderViewModelTitleData);
                if (classHeaderViewModelTitleData != null) {
                    classHeaderViewModelTitle = classHeaderViewModelTitleData.getValue();
                }
            }
            if ((dirtyFlags & 0xa004L) != 0) {
                LiveData<String> classHeaderViewModelDateTimeData = null;
                if (classHeaderViewModel != null) {
                    classHeaderViewModelDateTimeData = classHeaderViewModel.getDateTime();
                }
                updateLiveDataRegistration(2, classHeaderViewModelDateTimeData);
                if (classHeaderViewModelDateTimeData != null) {
                    classHeaderViewModelDateTime = classHeaderViewModelDateTimeData.getValue();
                }
            }
            if ((dirtyFlags & 0xa008L) != 0) {
                LiveData<Boolean> classHeaderViewModelIsWaitlist = null;
                if (classHeaderViewModel != null) {
                    classHeaderViewModelIsWaitlist = classHeaderViewModel.isWaitlist();
                }
                updateLiveDataRegistration(3, classHeaderViewModelIsWaitlist);
                if (classHeaderViewModelIsWaitlist != null) {
                    classHeaderViewModelIsWaitlistValue = classHeaderViewModelIsWaitlist.getValue();
                }
                // Recording nullness here lets titleVisible unbox the value only when it is
                // non-null.
                isWaitlistNull = classHeaderViewModelIsWaitlistValue == null;
                if (isWaitlistNull) {
                    dirtyFlags |= 0x800000L;
                }
                else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0xa010L) != 0) {
                LiveData<String> classHeaderViewModelLocationData = null;
                if (classHeaderViewModel != null) {
                    classHeaderViewModelLocationData = classHeaderViewModel.getLocation();
                }
                updateLiveDataRegistration(4, classHeaderViewModelLocationData);
                if (classHeaderViewModelLocationData != null) {
                    classHeaderViewModelLocation = classHeaderViewModelLocationData.getValue();
                }
            }
            if ((dirtyFlags & 0xa020L) != 0) {
                LiveData<String> classHeaderViewModelInstructorData = null;
                if (classHeaderViewModel != null) {
                    classHeaderViewModelInstructorData = classHeaderViewModel.getInstructor();
                }
                updateLiveDataRegistration(5, classHeaderViewModelInstructorData);
                if (classHeaderViewModelInstructorData != null) {
                    classHeaderViewModelInstructor = classHeaderViewModelInstructorData.getValue();
                }
            }
            if ((dirtyFlags & 0xa040L) != 0) {
                if (classHeaderViewModel != null) {
                    classHeaderViewModelIsFull = classHeaderViewModel.isFull();
                }
                updateLiveDataRegistration(6, classHeaderViewModelIsFull);
                if (classHeaderViewModelIsFull != null) {
                    classHeaderViewModelIsFullValue = classHeaderViewModelIsFull.getValue();
                }
            }
            if ((dirtyFlags & 0xa080L) != 0) {
                LiveData<String> classHeaderViewModelDurationData = null;
                if (classHeaderViewModel != null) {
                    classHeaderViewModelDurationData = classHeaderViewModel.getDuration();
                }
                updateLiveDataRegistration(7, classHeaderViewModelDurationData);
                if (classHeaderViewModelDurationData != null) {
                    classHeaderViewModelDuration = classHeaderViewModelDurationData.getValue();
                }
                // The constant is the receiver of equals, so a null duration just yields false and
                // the raw duration is shown.
                durationIsTbd = "TBD".equals(classHeaderViewModelDuration);
                if (durationIsTbd) {
                    dirtyFlags |= 0x200000L;
                }
                else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0xa200L) != 0) {
                LiveData<ClassEntity> classHeaderViewModelBookingState = null;
                if (classHeaderViewModel != null) {
                    classHeaderViewModelBookingState = classHeaderViewModel.getBookingState();
                }
                updateLiveDataRegistration(9, classHeaderViewModelBookingState);
                hasBookingState = (classHeaderViewModelBookingState != null ? classHeaderViewModelBookingState.getValue() : null) != null;
            }
            // Mask 0xa440 includes the isFull bit 6 as well as canBook's bit 10, because the
            // date-time visibility computed below depends on both values.
            if ((dirtyFlags & 0xa440L) != 0) {
                if (classHeaderViewModel != null) {
                    classHeaderViewModelCanBook = classHeaderViewModel.getCanBook();
                }
                updateLiveDataRegistration(10, classHeaderViewModelCanBook);
                if (classHeaderViewModelCanBook != null) {
                    classHeaderViewModelCanBookValue = classHeaderViewModelCanBook.getValue();
                }
                canBook = ViewDataBinding.safeUnbox(classHeaderViewModelCanBookValue);
                if (canBook) {
                    // 0x2080000 sets bits 19 and 25 together, and 0x1040000 sets bits 18 and 24.
                    // The isFull read tests the pair, and notFull tests bit 19 alone.
                    dirtyFlags |= 0x2080000L;
                }
                else {
                    dirtyFlags |= 0x1040000L;
                }
            }
        }
        // Mask 0xc100 is bits 8, 14 and 15, so the post-booking text depends only on the list
        // model and its LiveData.
        if ((dirtyFlags & 0xc100L) != 0) {
            LiveData<String> classListViewModelPostBookingTextData = null;
            if (classListViewModel != null) {
                classListViewModelPostBookingTextData = classListViewModel.getPostBookingText();
            }
            updateLiveDataRegistration(8, classListViewModelPostBookingTextData);
            if (classListViewModelPostBookingTextData != null) {
                classListViewModelPostBookingText = classListViewModelPostBookingTextData.getValue();
            }
        }
        // Needed when only isLoading changed. Trace with dirty 0x800: it hits 0xbc00 but not
        // 0xa6ff, so canBook was never read above. With isLoading true, bit 17 lands here, canBook
        // is fetched, and actionCompose gets a correct value.
        if ((dirtyFlags & 0x20000L) != 0) {
            if (classHeaderViewModel != null) {
                classHeaderViewModelCanBook = classHeaderViewModel.getCanBook();
            }
            updateLiveDataRegistration(10, classHeaderViewModelCanBook);
            // Prefers the current LiveData value. The earlier read is used only when the model or
            // its LiveData is missing, and that null then unboxes to false.
            canBook = ViewDataBinding.safeUnbox(classHeaderViewModelCanBook != null ? classHeaderViewModelCanBook.getValue() : classHeaderViewModelCanBookValue);
            // Branch bits for canBook are set only if the date-time views are being refreshed in
            // this pass. Otherwise isFull is not re-read.
            if ((dirtyFlags & 0xa440L) != 0) {
                if (canBook) {
                    dirtyFlags |= 0x2080000L;
                }
                else {
                    dirtyFlags |= 0x1040000L;
                }
            }
        }
        // a duration of "TBD" is shown as the localized text
        String classDurationText = null;
        if ((dirtyFlags & 0xa080L) != 0) {
            classDurationText = durationIsTbd ? this.durationText.getResources().getString(R.string.enrollment_time_tbd) : classHeaderViewModelDuration;
        }
        // Parsed as (dirty bit set && value non-null) ? value : false. For example, a waitlist
        // value of TRUE shows titleText, while FALSE or null hides it.
        boolean titleVisible = (dirtyFlags & 0xa008L) != 0 && !isWaitlistNull ? classHeaderViewModelIsWaitlistValue.booleanValue() : false;
        // Parsed as (mask hit && isLoading) ? canBook : false. So the action view appears only
        // while loading is true and booking is possible.
        boolean bookingActionsVisible = (dirtyFlags & 0xbc00L) != 0 && isLoading ? canBook : false;
        boolean isFull = false;
        boolean notFull = false;
        // isFull is read only when canBook is true. When canBook is false, isFull and notFull keep
        // their false defaults, and both date-time views hide.
        if ((dirtyFlags & 0x2080000L) != 0) {
            LiveData<Boolean> classHeaderViewModelIsFullData = classHeaderViewModel != null ? classHeaderViewModel.isFull() : classHeaderViewModelIsFull;
            updateLiveDataRegistration(6, classHeaderViewModelIsFullData);
            if (classHeaderViewModelIsFullData != null) {
                classHeaderViewModelIsFullValue = classHeaderViewModelIsFullData.getValue();
            }
            isFull = ViewDataBinding.safeUnbox(classHeaderViewModelIsFullValue);
            if ((dirtyFlags & 0x80000L) != 0) {
                notFull = !isFull;
            }
        }
        boolean dateTimeFullVisible = false;
        boolean dateTimeVisible = false;
        if ((dirtyFlags & 0xa440L) != 0) {
            // Worked cases: canBook false hides both views. canBook true with isFull true shows
            // priceText only. canBook true with isFull false shows subtitleText only.
            dateTimeFullVisible = canBook ? isFull : false;
            dateTimeVisible = canBook ? notFull : false;
        }
        // batch finished
        if ((dirtyFlags & 0xc100L) != 0) {
            TextViewBindingAdapter.setText(this.footerText, classListViewModelPostBookingText);
        }
        // Mask 0x9800 (bits 11, 12 and 15) lies inside 0xbc00, so the loading value used here has
        // always been fetched earlier in this pass. It is passed as the raw Boolean, which may be
        // null.
        if ((dirtyFlags & 0x9800L) != 0) {
            BindingAdapters.setVisible(this.footerText, classDetailViewModelIsLoadingValue);
            BindingAdapters.setVisible(this.scheduleText, classDetailViewModelIsLoadingValue);
        }
        if ((dirtyFlags & 0xa010L) != 0) {
            TextViewBindingAdapter.setText(this.locationText, classHeaderViewModelLocation);
        }
        if ((dirtyFlags & 0xa002L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, classHeaderViewModelTitle);
        }
        if ((dirtyFlags & 0xa008L) != 0) {
            // titleText's text and its visibility use separate masks, so a waitlist change toggles
            // visibility without re-setting the title.
            BindingAdapters.setVisible(this.titleText, titleVisible);
        }
        if ((dirtyFlags & 0xa020L) != 0) {
            TextViewBindingAdapter.setText(this.instructorText, classHeaderViewModelInstructor);
        }
        if ((dirtyFlags & 0xa004L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, classHeaderViewModelDateTime);
            // Both views receive the same date-time string. Which one is visible is decided by the
            // canBook and isFull pair below.
            TextViewBindingAdapter.setText(this.priceText, classHeaderViewModelDateTime);
        }
        if ((dirtyFlags & 0xa440L) != 0) {
            BindingAdapters.setVisible(this.subtitleText, dateTimeVisible);
            BindingAdapters.setVisible(this.priceText, dateTimeFullVisible);
        }
        if ((dirtyFlags & 0xa001L) != 0) {
            // The description view shows only while class data holds a non-null entity, and the
            // reviews view only while booking state does.
            BindingAdapters.setVisible(this.descriptionCompose, hasClassData);
        }
        if ((dirtyFlags & 0xa200L) != 0) {
            BindingAdapters.setVisible(this.reviewsCompose, hasBookingState);
        }
        if ((dirtyFlags & 0xa080L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, classDurationText);
        }
        if ((dirtyFlags & 0xa040L) != 0) {
            // Visibility follows the raw isFull Boolean, which stays null when the header model or
            // its LiveData is missing.
            BindingAdapters.setVisible(this.levelIcon, classHeaderViewModelIsFullValue);
        }
        if ((dirtyFlags & 0xbc00L) != 0) {
            // Updated on any change to loading, canBook, either model or a full invalidate, using
            // the value computed from isLoading and canBook.
            BindingAdapters.setVisible(this.actionCompose, bookingActionsVisible);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): classHeaderViewModel.getClassData()
        flag 1 (0x2L): classHeaderViewModel.getTitle()
        flag 2 (0x4L): classHeaderViewModel.getDateTime()
        flag 3 (0x8L): classHeaderViewModel.isWaitlist()
        flag 4 (0x10L): classHeaderViewModel.getLocation()
        flag 5 (0x20L): classHeaderViewModel.getInstructor()
        flag 6 (0x40L): classHeaderViewModel.isFull()
        flag 7 (0x80L): classHeaderViewModel.getDuration()
        flag 8 (0x100L): classListViewModel.getPostBookingText()
        flag 9 (0x200L): classHeaderViewModel.getBookingState()
        flag 10 (0x400L): classHeaderViewModel.getCanBook()
        flag 11 (0x800L): classDetailViewModel.isLoading()
        flag 12 (0x1000L): classDetailViewModel
        flag 13 (0x2000L): classHeaderViewModel
        flag 14 (0x4000L): classListViewModel
        flag 15 (0x8000L): null
        flag 16 (0x10000L): isLoading false
        flag 17 (0x20000L): isLoading true
        flag 18 (0x40000L): canBook false
        flag 19 (0x80000L): canBook true
        flag 20 (0x100000L): duration is not "TBD"
        flag 21 (0x200000L): duration is "TBD"
        flag 22 (0x400000L): isWaitlist value is not null
        flag 23 (0x800000L): isWaitlist value is null
        flag 24 (0x1000000L): canBook false
        flag 25 (0x2000000L): canBook true
    flag mapping end*/
}

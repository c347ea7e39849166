/*
 * Binds the class detail screen's views to a ClassDetailViewModel and a UserViewModel. Setters and
 * LiveData observers record what changed as bits in dirtyFlags and request a rebind.
 * executeBindings later reads those bits, re-evaluates only the affected expressions, and pushes
 * the results into views and six included child bindings. Each LiveData read during a pass is
 * registered under a fixed slot number, so a later value change comes back through onFieldChange
 * with that slot and sets the matching bit. Clicks on the two buttons arrive through
 * ClickCallbacks with a source id and are routed to the view model in onClick.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.weldaza.fma.feature.book.presentation.viewmodel.BookingStatusViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDescriptionViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassTitleViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.SpotReservationViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.yogasenses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import app.messaging.ErrorMessageViewModel;
import bindingadapters.BindingAdapters;
import callback.ClickCallbacks;

/**
 * The superclass holds the view fields and the two variables; this class adds change tracking and
 * the binding pass. It implements ClickCallbacks.ClickListener so that both button listeners can
 * call back into onClick.
 */
public class ClassDetailBinding extends ClassDetailFragmentBinding implements ClickCallbacks.ClickListener {

    /**
     * Records which child layouts are inflated inside which parent view index and where each child
     * binding lands in the bindings array; mapBindings reads it.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to their slot in the bindings array (indices 19 to 26), so those views are
     * found by id instead of by a binding tag.
     */
    private static final SparseIntArray viewsWithIds;

    /**
     * One bit per observed source or variable, plus branch-selection bits up to 0x4000000000 (bit
     * 38), so a long is needed. Every write happens inside synchronized (this), because LiveData
     * callbacks and setters can mark bits while a pass is being scheduled.
     */
    private long dirtyFlags;
    /**
     * These three views are written by executeBindings but are not exposed by the superclass, so
     * they are held here.
     */
    private final ConstraintLayout mainLayout;
    private final TextView countText;
    private final ConstraintLayout bookingLayout;

    /**
     * Created with source id 1 and attached to the button that onClick routes to onFirstAction.
     */
    @Nullable
    private final View.OnClickListener firstClickListener;
    /**
     * Created with source id 2 and attached to bookButton, which onClick routes to onSecondAction.
     */
    @Nullable
    private final View.OnClickListener secondClickListener;

    /**
     * mapBindings walks the view tree under root and fills an array of 27 entries (indices 0 to
     * 26), using the include table and the id map built in the static block.
     */
    public ClassDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, includedLayouts, viewsWithIds));
    }

    /**
     * Hands the array entries to the superclass by fixed index, so each index must match the
     * static tables. The 24 is the number of observer slots (0 to 23) that
     * updateLiveDataRegistration and onFieldChange share.
     */
    private ClassDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 24,
                (ComposeView) bindings[22],
                (ConstraintLayout) bindings[5],
                (TextView) bindings[24],
                (FrameLayout) bindings[25],
                (Space) bindings[10],
                (ComposeView) bindings[3],
                (ViewModelComposeBinding) bindings[17],
                (LinearLayout) bindings[4],
                (ConstraintLayout) bindings[0],
                (ClassDetailBinding2) bindings[13],
                (Barrier) bindings[21],
                (ItemDividerBinding) bindings[14],
                (ClassStaffBinding) bindings[16],
                (ClassDescriptionBinding) bindings[15],
                (ComposeView) bindings[6],
                (ComposeView) bindings[12],
                (ComposeView) bindings[19],
                (ComposeView) bindings[20],
                (MaterialDivider) bindings[23],
                (EmptyScreenLayoutBinding) bindings[18],
                (MaterialButton) bindings[11],
                (ScrollView) bindings[1],
                (Button) bindings[9],
                (View) bindings[26]);

        // Marks everything dirty for the moment; invalidateAll at the end of the constructor
        // narrows this to the full-rebind bit.
        this.dirtyFlags = -1L;

        this.mainLayout = (ConstraintLayout) bindings[2];
        // Clears the layout tag that mapBindings used to find this view.
        this.mainLayout.setTag(null);
        this.countText = (TextView) bindings[7];
        this.countText.setTag(null);
        this.bookingLayout = (ConstraintLayout) bindings[8];
        this.bookingLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.spacer.setTag(null);
        this.footerCompose.setTag(null);
        // Links the included binding to this one as its container.
        setContainedBinding(this.loadingState);
        this.infoLayout.setTag(null);
        this.actionsLayout.setTag(null);
        setContainedBinding(this.headerBinding);
        setContainedBinding(this.priceBinding);
        setContainedBinding(this.scheduleBinding);
        setContainedBinding(this.instructorBinding);
        this.reviewCompose.setTag(null);
        this.pricingCompose.setTag(null);
        setContainedBinding(this.userBinding);
        this.bookButton.setTag(null);
        this.scrollContainer.setTag(null);
        this.secondaryButton.setTag(null);

        // Associates this binding with the root view so that it can be looked up from the view
        // later.
        setRootTag(root);
        // Both listeners must exist before invalidateAll, because the first pass attaches them
        // under the full-rebind bit.
        secondClickListener = new ClickCallbacks(this, 2);
        firstClickListener = new ClickCallbacks(this, 1);
        // Schedules the first pass with every expression marked dirty.
        invalidateAll();
    }

    static {
        // The size 27 must equal the array length passed to mapBindings.
        includedLayouts = new ViewDataBinding.IncludedLayouts(27);
        // The root view at index 0 includes empty_screen_layout, and its binding is stored at
        // index 18.
        includedLayouts.setIncludes(
                0, new String[]{"empty_screen_layout"}, new int[]{18}, new int[]{R.layout.empty_screen_layout});
        // The view at index 2 (mainLayout) includes three layouts, whose bindings land at indices
        // 13, 14 and 15 in that order.
        includedLayouts.setIncludes(
                2, new String[]{"view_class_header", "view_class_spot_reservation", "view_class_user"},
                new int[]{13, 14, 15},
                new int[]{R.layout.view_class_header, R.layout.view_class_spot_reservation, R.layout.view_class_user});
        // The view at index 4 includes two layouts, whose bindings land at indices 16 and 17.
        includedLayouts.setIncludes(
                4, new String[]{"view_class_staff_and_assistants", "view_class_description"},
                new int[]{16, 17},
                new int[]{R.layout.view_class_staff_and_assistants, R.layout.view_class_description});
        // These views are located by resource id rather than by a binding tag.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.compose_toolbar, 19);
        viewsWithIds.put(R.id.confirmation_dialog, 20);
        viewsWithIds.put(R.id.class_header_bottom_barrier, 21);
        viewsWithIds.put(R.id.about_class_header, 22);
        viewsWithIds.put(R.id.divider, 23);
        viewsWithIds.put(R.id.additional_info, 24);
        viewsWithIds.put(R.id.book_container, 25);
        viewsWithIds.put(R.id.snackbar_anchor, 26);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here. Bit 26 (0x4000000) is part of every mask that tests
            // bits 0 to 25, and bits 27 to 38 are only set during a pass, so no pending change is
            // lost.
            dirtyFlags = 0x4000000L;
        }
        // Each included binding is invalidated as well, so it rebinds fully when executeBindingsOn
        // runs it at the end of this binding's pass.
        headerBinding.invalidateAll();
        priceBinding.invalidateAll();
        instructorBinding.invalidateAll();
        scheduleBinding.invalidateAll();
        loadingState.invalidateAll();
        userBinding.invalidateAll();
        // Only schedules the pass; the views change later, when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the own flags are read under the lock. The children are asked afterwards, and any
        // one of them with pending work makes the answer true.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) return true;
        if (priceBinding.hasPendingBindings()) return true;
        if (instructorBinding.hasPendingBindings()) return true;
        if (scheduleBinding.hasPendingBindings()) return true;
        if (loadingState.hasPendingBindings()) return true;
        if (userBinding.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 13 and 14 are the same ids these setters report through notifyPropertyChanged. Any
        // other id returns false, telling the caller that this layout does not use that variable.
        boolean variableSet = true;
        if (13 == variableId) {
            setUserViewModel((UserViewModel) variable);
        } else if (14 == variableId) {
            setClassDetailViewModel((ClassDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Every included binding gets the same owner, so LiveData registered in children and in
        // this binding follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        priceBinding.setLifecycleOwner(lifecycleOwner);
        instructorBinding.setLifecycleOwner(lifecycleOwner);
        scheduleBinding.setLifecycleOwner(lifecycleOwner);
        loadingState.setLifecycleOwner(lifecycleOwner);
        userBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel UserViewModel) {
        // The field is assigned outside the lock; only the dirty bit is synchronized.
        this.userViewModel = UserViewModel;
        synchronized (this) {
            // Bit 24 is tested only by masks 0x5000000 and 0x5010000. A new user view model
            // therefore re-reads hasUsersLiveData and is passed on to instructorBinding, and
            // nothing else is recomputed.
            dirtyFlags |= 0x1000000L;
        }
        super.notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setClassDetailViewModel(@Nullable ClassDetailViewModel ClassDetailViewModel) {
        this.classDetailViewModel = ClassDetailViewModel;
        synchronized (this) {
            // Bit 25 is in every 0x6... mask in executeBindings, so a new detail view model
            // re-reads all of its LiveData and re-passes all sub-view-models to the children.
            dirtyFlags |= 0x2000000L;
        }
        super.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration when the source was
        // registered. A true result means a bit was set and a rebind should follow. For example,
        // an isWaitlisted value change arrives as slot 11, sets 0x800, and the next pass
        // recomputes countText visibility and bookingLayout visibility.
        return switch (localFieldId) {
            case 0 -> onChangeLoaded((MediatorLiveData<Boolean>) object, fieldId);
            case 1 -> onChangeStaffBinding((ClassStaffBinding) object, fieldId);
            case 2 -> onChangeEmptyScreenBinding((EmptyScreenLayoutBinding) object, fieldId);
            case 3 -> onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
            case 4 -> onChangeDescriptionBinding((ClassDescriptionBinding) object, fieldId);
            case 5 -> onChangeVisible((MediatorLiveData<Boolean>) object, fieldId);
            case 6 -> onChangeStatus((ViewModelComposeBinding) object, fieldId);
            case 7 -> onChangeBookable((LiveData<Boolean>) object, fieldId);
            case 8 -> onChangeIsEnabled((MediatorLiveData<Boolean>) object, fieldId);
            case 9 -> onChangeCapacity((MediatorLiveData<Integer>) object, fieldId);
            case 10 -> onChangeSpotCount((MediatorLiveData<Integer>) object, fieldId);
            case 11 -> onChangeIsWaitlisted((MediatorLiveData<Boolean>) object, fieldId);
            case 12 -> onChangeAssistantCount((MediatorLiveData<Integer>) object, fieldId);
            case 13 -> onChangeRefreshing((MutableLiveData<Boolean>) object, fieldId);
            case 14 -> onChangeUserBinding((ClassDetailBinding2) object, fieldId);
            case 15 -> onChangeReservedState((LiveData<Boolean>) object, fieldId);
            case 16 -> onChangeUserBooked((LiveData<Boolean>) object, fieldId);
            case 17 -> onChangeIsFull((MediatorLiveData<Boolean>) object, fieldId);
            case 18 -> onChangeTitle((LiveData<String>) object, fieldId);
            case 19 -> onChangeHeaderBinding((ItemDividerBinding) object, fieldId);
            case 20 -> onChangeIsEligible((MediatorLiveData<Boolean>) object, fieldId);
            case 21 -> onChangeWaitlistCount((MediatorLiveData<Integer>) object, fieldId);
            case 22 -> onChangeCanCancel((MediatorLiveData<Boolean>) object, fieldId);
            case 23 -> onChangeFavorite((MediatorLiveData<Boolean>) object, fieldId);
            default -> false;
        };
    }

    /**
     * Every handler below has the same shape: only fieldId 0, a change of the whole object, marks
     * the slot dirty, and any other fieldId returns false. The bit set is always 1 shifted left by
     * the slot number, for example slot 0 gives 0x1. Slot 0 carries the staff-visible LiveData
     * that controls scheduleBinding's root.
     */
    private boolean onChangeLoaded(MediatorLiveData<Boolean> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Slot 1, bit 0x2. This schedules a pass, and every pass ends by running executeBindingsOn on
     * each included binding.
     */
    private boolean onChangeStaffBinding(ClassStaffBinding ClassStaffBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Slot 16, bit 0x10000, holds the user view model's hasUsersLiveData. Together with bits 24
     * and 26 (mask 0x5010000), it drives instructorBinding's root visibility.
     */
    private boolean onChangeUserBooked(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x10000L;
        }
        return true;
    }

    /**
     * Slot 2, bit 0x4. This schedules a pass that ends by running the included bindings.
     */
    private boolean onChangeEmptyScreenBinding(EmptyScreenLayoutBinding EmptyScreenLayoutBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        return true;
    }

    /**
     * Slot 3, bit 0x8, holds getFooterVisible and drives footerCompose visibility.
     */
    private boolean onChangeLoading(MutableLiveData<Boolean> MutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        return true;
    }

    /**
     * Slot 4, bit 0x10. This schedules a pass that ends by running the included bindings.
     */
    private boolean onChangeDescriptionBinding(ClassDescriptionBinding ClassDescriptionBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Slot 5, bit 0x20, holds getHasBookButtonText, which chooses between the two sources of the
     * book button label.
     */
    private boolean onChangeVisible(MediatorLiveData<Boolean> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        return true;
    }

    /**
     * Slot 6, bit 0x40. This schedules a pass that ends by running the included bindings.
     */
    private boolean onChangeStatus(ViewModelComposeBinding ViewModelComposeBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        return true;
    }

    /**
     * Slot 7, bit 0x80, holds getDescriptionVisible, which controls loadingState's root.
     */
    private boolean onChangeBookable(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        return true;
    }

    /**
     * Slot 8, bit 0x100, holds getReviewVisible. It drives reviewCompose directly, and
     * bookingLayout through the waitlisted branch.
     */
    private boolean onChangeIsEnabled(MediatorLiveData<Boolean> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        return true;
    }

    /**
     * Slot 9, bit 0x200, holds getSpotsTextRes. This is only read when the label has no book text.
     */
    private boolean onChangeCapacity(MediatorLiveData<Integer> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        return true;
    }

    /**
     * Slot 10, bit 0x400, holds getSpotCount, which sets countText's text.
     */
    private boolean onChangeSpotCount(MediatorLiveData<Integer> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        return true;
    }

    /**
     * Slot 11, bit 0x800, holds isWaitlisted, which controls countText and bookingLayout
     * visibility.
     */
    private boolean onChangeIsWaitlisted(MediatorLiveData<Boolean> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        return true;
    }

    /**
     * Slot 23, bit 0x800000, holds getSecondaryButtonVisible. It controls secondaryButton
     * visibility and, together with slot 22, the spacer.
     */
    private boolean onChangeFavorite(MediatorLiveData<Boolean> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x800000L;
        }
        return true;
    }

    /**
     * Slot 12, bit 0x1000, holds getIconRes, which supplies the book button icon.
     */
    private boolean onChangeAssistantCount(MediatorLiveData<Integer> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        return true;
    }

    /**
     * Slot 13, bit 0x2000, holds getUserBookingVisible. It controls userBinding's root and,
     * together with eligibility, scrollContainer.
     */
    private boolean onChangeRefreshing(MutableLiveData<Boolean> MutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2000L;
        }
        return true;
    }

    /**
     * Slot 14, bit 0x4000. This schedules a pass that ends by running the included bindings.
     */
    private boolean onChangeUserBinding(ClassDetailBinding2 ClassDetailBinding2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        return true;
    }

    /**
     * Slot 15, bit 0x8000, holds getPricingVisible. It shows pricingCompose and shows
     * contentLayout when pricing is not visible.
     */
    private boolean onChangeReservedState(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x8000L;
        }
        return true;
    }

    /**
     * Slot 17, bit 0x20000, holds getSpotReservationVisible, which controls priceBinding's root.
     */
    private boolean onChangeIsFull(MediatorLiveData<Boolean> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x20000L;
        }
        return true;
    }

    /**
     * Slot 22, bit 0x400000, holds getBookButtonVisible. It controls bookButton visibility and,
     * together with slot 23, the spacer.
     */
    private boolean onChangeCanCancel(MediatorLiveData<Boolean> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x400000L;
        }
        return true;
    }

    /**
     * Slot 21, bit 0x200000, holds getButtonTextRes, which supplies secondaryButton's text.
     */
    private boolean onChangeWaitlistCount(MediatorLiveData<Integer> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x200000L;
        }
        return true;
    }

    /**
     * Slot 18, bit 0x40000, holds getBookButtonText. This is only read when hasBookButtonText is
     * true.
     */
    private boolean onChangeTitle(LiveData<String> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x40000L;
        }
        return true;
    }

    /**
     * Slot 19, bit 0x80000. This schedules a pass that ends by running the included bindings.
     */
    private boolean onChangeHeaderBinding(ItemDividerBinding ItemDividerBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x80000L;
        }
        return true;
    }

    /**
     * Slot 20, bit 0x100000, holds isEligible. scrollContainer can only be shown while this is
     * true.
     */
    private boolean onChangeIsEligible(MediatorLiveData<Boolean> MediatorLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x100000L;
        }
        return true;
    }

    // Bits 0-23 track the observed LiveData and included bindings, bits 24-25 the two variables,
    // bit 26 a full rebind; the higher bits select which branch of a conditional expression is needed.
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both variables are read once, so the whole pass works against one pair of view models
        // even if a setter runs meanwhile.
        UserViewModel userViewModel = this.userViewModel;
        ClassDetailViewModel viewModel = this.classDetailViewModel;
        Boolean userVisible;
        // Mask 0x5010000 covers bit 16 (the LiveData value), bit 24 (user view model replaced) and
        // bit 26 (full rebind).
        if ((dirtyFlags & 0x5010000L) != 0L) {
            LiveData<Boolean> userVisibleData;
            if (userViewModel != null) {
                userVisibleData = userViewModel.hasUsersLiveData();
            } else {
                userVisibleData = null;
            }
            // This replaces whatever was observed in slot 16; passing null leaves the slot without
            // a source.
            updateLiveDataRegistration(16, userVisibleData);
            if (userVisibleData != null) {
                userVisible = userVisibleData.getValue();
            } else {
                userVisible = null;
            }
        } else {
            userVisible = null;
        }
        LiveData<Boolean> userBookingVisibleData;
        boolean contentVisible;
        LiveData<Boolean> bookButtonVisibleData;
        Boolean footerVisible;
        Boolean spotReservationVisible;
        int spotCountTextRes;
        Boolean secondaryButtonVisible;
        SpotReservationViewModel spotReservationViewModel;
        boolean showSecondaryButton;
        ClassTitleViewModel classTitleViewModel;
        Integer iconRes;
        Boolean pricingVisible;
        String secondaryButtonText;
        Boolean descriptionVisible;
        BookingStatusViewModel bookingStatusViewModel;
        boolean hasBookButtonText;
        ClassStaffViewModel classStaffViewModel;
        boolean hasIcon;
        ClassDescriptionViewModel classDescriptionViewModel;
        boolean isWaitlisted;
        ClassHeaderViewModel classHeaderViewModel;
        boolean countTextVisible;
        ErrorMessageViewModel errorMessageViewModel;
        boolean isEligible;
        LiveData<Boolean> reviewVisibleData;
        Boolean reviewVisible;
        Boolean userBookingVisible;
        Boolean bookButtonVisible;
        Boolean staffVisible;
        // The mask is the union of every block below: bits 0, 3, 5, 7 to 13, 15, 17, 18 and 20 to
        // 23, plus 25 and 26. Bit 16 is handled above, and the bits of the included bindings are
        // not tested here.
        if ((dirtyFlags & 0x6f6bfa9L) != 0L) {
            if ((dirtyFlags & 0x6000001L) != 0L) {
                LiveData<Boolean> staffVisibleData;
                if (viewModel != null) {
                    staffVisibleData = viewModel.getStaffVisible();
                } else {
                    staffVisibleData = null;
                }
                updateLiveDataRegistration(0, staffVisibleData);
                if (staffVisibleData != null) {
                    staffVisible = staffVisibleData.getValue();
                } else {
                    staffVisible = null;
                }
            } else {
                staffVisible = null;
            }
            // The sub-view-models are fetched only when the detail view model changed or on a full
            // rebind. With a null view model they all stay null, and null is then handed to each
            // child.
            if ((dirtyFlags & 0x6000000L) != 0L && viewModel != null) {
                errorMessageViewModel = viewModel.getErrorMessageViewModel();
                spotReservationViewModel = viewModel.getSpotReservationViewModel();
                classHeaderViewModel = viewModel.getClassHeaderViewModel();
                classDescriptionViewModel = viewModel.getClassDescriptionViewModel();
                classStaffViewModel = viewModel.getClassStaffViewModel();
                bookingStatusViewModel = viewModel.getBookingStatusViewModel();
                classTitleViewModel = viewModel.getClassTitleViewModel();
            } else {
                errorMessageViewModel = null;
                spotReservationViewModel = null;
                classHeaderViewModel = null;
                classDescriptionViewModel = null;
                classStaffViewModel = null;
                bookingStatusViewModel = null;
                classTitleViewModel = null;
            }
            if ((dirtyFlags & 0x6000008L) != 0L) {
                LiveData<Boolean> footerVisibleData;
                if (viewModel != null) {
                    footerVisibleData = viewModel.getFooterVisible();
                } else {
                    footerVisibleData = null;
                }
                updateLiveDataRegistration(3, footerVisibleData);
                if (footerVisibleData != null) {
                    footerVisible = footerVisibleData.getValue();
                } else {
                    footerVisible = null;
                }
            } else {
                footerVisible = null;
            }
            // Bits 5, 9 and 18 all feed the label, so a change to the flag, the spots text
            // resource or the book text recomputes the label.
            long dirtyBookText = dirtyFlags & 0x6040220L;
            if (dirtyBookText != 0L) {
                LiveData<Boolean> hasBookButtonTextData;
                if (viewModel != null) {
                    hasBookButtonTextData = viewModel.getHasBookButtonText();
                } else {
                    hasBookButtonTextData = null;
                }
                updateLiveDataRegistration(5, hasBookButtonTextData);
                // safeUnbox maps a null or missing value to false.
                hasBookButtonText = ViewDataBinding.safeUnbox(
                        hasBookButtonTextData != null ? hasBookButtonTextData.getValue() : null);
                if (dirtyBookText != 0L) {
                    // This picks the branch bit: 0x100000000 (bit 32) loads getBookButtonText
                    // later, and 0x80000000 (bit 31) loads the spots text. Only the chosen source
                    // is read in this pass.
                    if (hasBookButtonText) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
            } else {
                hasBookButtonText = false;
            }
            if ((dirtyFlags & 0x6000080L) != 0L) {
                LiveData<Boolean> descriptionVisibleData;
                if (viewModel != null) {
                    descriptionVisibleData = viewModel.getDescriptionVisible();
                } else {
                    descriptionVisibleData = null;
                }
                updateLiveDataRegistration(7, descriptionVisibleData);
                if (descriptionVisibleData != null) {
                    descriptionVisible = descriptionVisibleData.getValue();
                } else {
                    descriptionVisible = null;
                }
            } else {
                descriptionVisible = null;
            }
            if ((dirtyFlags & 0x6000100L) != 0L) {
                if (viewModel != null) {
                    reviewVisibleData = viewModel.getReviewVisible();
                } else {
                    reviewVisibleData = null;
                }
                updateLiveDataRegistration(8, reviewVisibleData);
                if (reviewVisibleData != null) {
                    reviewVisible = reviewVisibleData.getValue();
                } else {
                    reviewVisible = null;
                }
            } else {
                reviewVisibleData = null;
                reviewVisible = null;
            }
            if ((dirtyFlags & 0x6000400L) != 0L) {
                LiveData<Integer> spotCountData;
                if (viewModel != null) {
                    spotCountData = viewModel.getSpotCount();
                } else {
                    spotCountData = null;
                }
                updateLiveDataRegistration(10, spotCountData);
                // safeUnbox maps null to 0. The value is later used as a string resource id for
                // countText.
                spotCountTextRes = ViewDataBinding.safeUnbox(spotCountData != null ? spotCountData.getValue() : null);
            } else {
                spotCountTextRes = 0;
            }
            // Bit 8 (reviewVisible) is in this mask as well, because bookingLayout depends on
            // reviewVisible inside the waitlisted branch.
            long dirtyWaitlisted = dirtyFlags & 0x6000900L;
            if (dirtyWaitlisted != 0L) {
                LiveData<Boolean> isWaitlistedData;
                if (viewModel != null) {
                    isWaitlistedData = viewModel.isWaitlisted();
                } else {
                    isWaitlistedData = null;
                }
                updateLiveDataRegistration(11, isWaitlistedData);
                isWaitlisted = ViewDataBinding.safeUnbox(isWaitlistedData != null ? isWaitlistedData.getValue() : null);
                if (dirtyWaitlisted != 0L) {
                    if (isWaitlisted) {
                        // Bit 34 marks the waitlisted branch, which computes bookingLayout from
                        // reviewVisible below. Bit 33 leaves bookingLayout hidden.
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // Only the count text depends on bit 11 alone: waitlisted hides the count, and not
                // waitlisted shows it.
                if ((dirtyFlags & 0x6000800L) != 0L) {
                    countTextVisible = !isWaitlisted;
                } else {
                    countTextVisible = false;
                }
            } else {
                countTextVisible = false;
                isWaitlisted = false;
            }
            long dirtyIcon = dirtyFlags & 0x6001000L;
            if (dirtyIcon != 0L) {
                LiveData<Integer> iconResData;
                if (viewModel != null) {
                    iconResData = viewModel.getIconRes();
                } else {
                    iconResData = null;
                }
                updateLiveDataRegistration(12, iconResData);
                if (iconResData != null) {
                    iconRes = iconResData.getValue();
                } else {
                    iconRes = null;
                }
                // Any non-null resource value counts as an icon. Bit 38 then loads the drawable
                // below, while bit 37 leaves the icon cleared.
                hasIcon = iconRes != null;
                if (dirtyIcon != 0L) {
                    if (hasIcon) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
            } else {
                iconRes = null;
                hasIcon = false;
            }
            if ((dirtyFlags & 0x6002000L) != 0L) {
                if (viewModel != null) {
                    userBookingVisibleData = viewModel.getUserBookingVisible();
                } else {
                    userBookingVisibleData = null;
                }
                updateLiveDataRegistration(13, userBookingVisibleData);
                if (userBookingVisibleData != null) {
                    userBookingVisible = userBookingVisibleData.getValue();
                } else {
                    userBookingVisible = null;
                }
            } else {
                userBookingVisibleData = null;
                userBookingVisible = null;
            }
            if ((dirtyFlags & 0x6008000L) != 0L) {
                LiveData<Boolean> pricingVisibleData;
                if (viewModel != null) {
                    pricingVisibleData = viewModel.getPricingVisible();
                } else {
                    pricingVisibleData = null;
                }
                updateLiveDataRegistration(15, pricingVisibleData);
                if (pricingVisibleData != null) {
                    pricingVisible = pricingVisibleData.getValue();
                } else {
                    pricingVisible = null;
                }
                // This is the inverse of pricing visibility. For example, pricingVisible true
                // hides contentLayout, while false or null (unboxed to false) shows it.
                contentVisible = !ViewDataBinding.safeUnbox(pricingVisible);
            } else {
                pricingVisible = null;
                contentVisible = false;
            }
            if ((dirtyFlags & 0x6020000L) != 0L) {
                LiveData<Boolean> spotReservationVisibleData;
                if (viewModel != null) {
                    spotReservationVisibleData = viewModel.getSpotReservationVisible();
                } else {
                    spotReservationVisibleData = null;
                }
                updateLiveDataRegistration(17, spotReservationVisibleData);
                if (spotReservationVisibleData != null) {
                    spotReservationVisible = spotReservationVisibleData.getValue();
                } else {
                    spotReservationVisible = null;
                }
            } else {
                spotReservationVisible = null;
            }
            // Bits 13 and 20 are combined because scrollContainer needs both userBookingVisible
            // and isEligible.
            long dirtyEligible = dirtyFlags & 0x6102000L;
            if (dirtyEligible != 0L) {
                LiveData<Boolean> isEligibleData;
                if (viewModel != null) {
                    isEligibleData = viewModel.isEligible();
                } else {
                    isEligibleData = null;
                }
                updateLiveDataRegistration(20, isEligibleData);
                isEligible = ViewDataBinding.safeUnbox(isEligibleData != null ? isEligibleData.getValue() : null);
                if (dirtyEligible != 0L) {
                    // Bit 30 computes scrollContainer from userBookingVisible below; bit 29 leaves
                    // it hidden.
                    dirtyFlags |= isEligible ? 0x40000000L : 0x20000000L;
                }
            } else {
                isEligible = false;
            }
            if ((dirtyFlags & 0x6200000L) != 0L) {
                LiveData<Integer> buttonTextResData;
                if (viewModel != null) {
                    buttonTextResData = viewModel.getButtonTextRes();
                } else {
                    buttonTextResData = null;
                }
                updateLiveDataRegistration(21, buttonTextResData);
                int buttonTextResId = ViewDataBinding.safeUnbox(
                        buttonTextResData != null ? buttonTextResData.getValue() : null);
                // The resource id is resolved to text using the root view's context.
                secondaryButtonText = getRoot().getContext().getString(buttonTextResId);
            } else {
                secondaryButtonText = null;
            }
            if ((dirtyFlags & 0x6400000L) != 0L) {
                if (viewModel != null) {
                    bookButtonVisibleData = viewModel.getBookButtonVisible();
                } else {
                    bookButtonVisibleData = null;
                }
                updateLiveDataRegistration(22, bookButtonVisibleData);
                if (bookButtonVisibleData != null) {
                    bookButtonVisible = bookButtonVisibleData.getValue();
                } else {
                    bookButtonVisible = null;
                }
            } else {
                bookButtonVisible = null;
                bookButtonVisibleData = null;
            }
            // Bit 22 (bookButtonVisible) is in this mask alongside bit 23, because the spacer
            // depends on both buttons.
            long dirtySecondaryButton = dirtyFlags & 0x6c00000L;
            if (dirtySecondaryButton != 0L) {
                LiveData<Boolean> secondaryButtonVisibleData;
                if (viewModel != null) {
                    secondaryButtonVisibleData = viewModel.getSecondaryButtonVisible();
                } else {
                    secondaryButtonVisibleData = null;
                }
                updateLiveDataRegistration(23, secondaryButtonVisibleData);
                if (secondaryButtonVisibleData != null) {
                    secondaryButtonVisible = secondaryButtonVisibleData.getValue();
                } else {
                    secondaryButtonVisible = null;
                }
                showSecondaryButton = ViewDataBinding.safeUnbox(secondaryButtonVisible);
                if (dirtySecondaryButton != 0L) {
                    // Bit 28 reads bookButtonVisible for the spacer below; bit 27 leaves the
                    // spacer gone.
                    dirtyFlags |= showSecondaryButton ? 0x10000000L : 0x8000000L;
                }
            } else {
                secondaryButtonVisible = null;
                showSecondaryButton = false;
            }
        } else {
            // None of the source bits are dirty. Every value takes its default, and each write in
            // the apply phase is skipped because its own mask is clear as well.
            staffVisible = null;
            classTitleViewModel = null;
            pricingVisible = null;
            spotReservationVisible = null;
            bookingStatusViewModel = null;
            classStaffViewModel = null;
            errorMessageViewModel = null;
            spotReservationViewModel = null;
            footerVisible = null;
            descriptionVisible = null;
            classHeaderViewModel = null;
            classDescriptionViewModel = null;
            countTextVisible = false;
            isWaitlisted = false;
            hasIcon = false;
            showSecondaryButton = false;
            iconRes = null;
            hasBookButtonText = false;
            reviewVisibleData = null;
            secondaryButtonVisible = null;
            userBookingVisibleData = null;
            userBookingVisible = null;
            secondaryButtonText = null;
            contentVisible = false;
            spotCountTextRes = 0;
            reviewVisible = null;
            isEligible = false;
            bookButtonVisible = null;
            bookButtonVisibleData = null;
        }
        Drawable iconDrawable;
        // Bit 38 is set only when iconRes was non-null in this pass, so getDrawable is never asked
        // for an absent resource here.
        if ((dirtyFlags & 0x4000000000L) != 0L) {
            int iconResId = ViewDataBinding.safeUnbox(iconRes);
            iconDrawable = getRoot().getContext().getDrawable(iconResId);
        } else {
            iconDrawable = null;
        }
        boolean bookingLayoutVisible;
        // When only bit 11 is dirty, the reviewVisible block above was skipped and left null. This
        // branch therefore fetches and registers slot 8 again before using it.
        if ((dirtyFlags & 0x400000000L) != 0L) {
            if (viewModel != null) {
                reviewVisibleData = viewModel.getReviewVisible();
            }
            updateLiveDataRegistration(8, reviewVisibleData);
            if (reviewVisibleData != null) {
                reviewVisible = reviewVisibleData.getValue();
            }
            // For example, with isWaitlisted true and reviewVisible false or null, bookingLayout
            // is visible; with reviewVisible true, it is hidden.
            bookingLayoutVisible = !ViewDataBinding.safeUnbox(reviewVisible);
        } else {
            bookingLayoutVisible = false;
        }
        String spotsText;
        // The spots text resource is read and registered in slot 9 only when the label has no book
        // text.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            LiveData<Integer> spotsTextResData;
            if (viewModel != null) {
                spotsTextResData = viewModel.getSpotsTextRes();
            } else {
                spotsTextResData = null;
            }
            updateLiveDataRegistration(9, spotsTextResData);
            int spotsTextResId = ViewDataBinding.safeUnbox(spotsTextResData != null ? spotsTextResData.getValue() : null);
            spotsText = getRoot().getContext().getString(spotsTextResId);
        } else {
            spotsText = null;
        }
        boolean scrollContainerVisible;
        if ((dirtyFlags & 0x40000000L) != 0L) {
            // The view model's own LiveData is preferred. The earlier local is only a fallback,
            // and it is null whenever the view model is null.
            LiveData<Boolean> data = viewModel != null ? viewModel.getUserBookingVisible() : userBookingVisibleData;
            updateLiveDataRegistration(13, data);
            if (data != null) {
                userBookingVisible = data.getValue();
            }
            // scrollContainer is shown when the user booking section is not shown; eligibility is
            // applied below.
            scrollContainerVisible = !ViewDataBinding.safeUnbox(userBookingVisible);
        } else {
            scrollContainerVisible = false;
        }
        String bookButtonText;
        // Slot 18 is read and registered only when hasBookButtonText chose the book text.
        if ((dirtyFlags & 0x100000000L) != 0L) {
            LiveData<String> bookButtonTextData;
            if (viewModel != null) {
                bookButtonTextData = viewModel.getBookButtonText();
            } else {
                bookButtonTextData = null;
            }
            updateLiveDataRegistration(18, bookButtonTextData);
            if (bookButtonTextData != null) {
                bookButtonText = bookButtonTextData.getValue();
            } else {
                bookButtonText = null;
            }
        } else {
            bookButtonText = null;
        }
        boolean showBookButton;
        // The book button's visibility is only fetched for the spacer when the secondary button is
        // visible.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            LiveData<Boolean> data = viewModel != null ? viewModel.getBookButtonVisible() : bookButtonVisibleData;
            updateLiveDataRegistration(22, data);
            if (data != null) {
                bookButtonVisible = data.getValue();
            }
            showBookButton = ViewDataBinding.safeUnbox(bookButtonVisible);
        } else {
            showBookButton = false;
        }
        long spacerDirty = dirtyFlags & 0x6c00000L;
        int spacerVisibility;
        if (spacerDirty != 0L) {
            // The spacer is shown only when both buttons are visible. For example, secondary true
            // and book true give 0; secondary false forces false and gives 8.
            if (!showSecondaryButton) {
                showBookButton = false;
            }
            if (spacerDirty != 0L) {
                dirtyFlags |= showBookButton ? 0x1000000000L : 0x800000000L;
            }
            // View.VISIBLE : View.GONE
            spacerVisibility = showBookButton ? 0 : 8;
        } else {
            spacerVisibility = 0;
        }
        // scrollContainer stays hidden unless eligibility was evaluated in this pass and was true.
        long eligibleDirty = dirtyFlags & 0x6102000L;
        if (eligibleDirty == 0L || !isEligible) {
            scrollContainerVisible = false;
        }
        // This picks between the two label sources. For example, hasBookButtonText false uses the
        // string from getSpotsTextRes, and true uses getBookButtonText's value.
        long bookTextDirty = dirtyFlags & 0x6040220L;
        String bookButtonLabel;
        if (bookTextDirty != 0L) {
            bookButtonLabel = hasBookButtonText ? bookButtonText : spotsText;
        } else {
            bookButtonLabel = null;
        }
        // bookingLayout is only shown when waitlisted was evaluated in this pass and was true.
        long waitlistDirty = dirtyFlags & 0x6000900L;
        if (waitlistDirty == 0L || !isWaitlisted) {
            bookingLayoutVisible = false;
        }
        long iconDirty = dirtyFlags & 0x6001000L;
        // The drawable is used only when the icon mask is dirty and an icon resource exists;
        // otherwise null is passed, which removes the icon.
        Drawable bookButtonIcon = iconDirty != 0L ? hasIcon ? iconDrawable : null : null;
        // From here on, each view is written under the same mask that computed its value, so the
        // defaults chosen above never reach a view.
        if ((dirtyFlags & 0x6008000L) != 0L) {
            BindingAdapters.setVisible(contentLayout, contentVisible);
            BindingAdapters.setVisible(pricingCompose, pricingVisible);
        }
        if ((dirtyFlags & 0x6c00000L) != 0L) {
            spacer.setVisibility(spacerVisibility);
        }
        if ((dirtyFlags & 0x6000008L) != 0L) {
            BindingAdapters.setVisible(footerCompose, footerVisible);
        }
        if ((dirtyFlags & 0x6000080L) != 0L) {
            BindingAdapters.setVisible(loadingState.getRoot(), descriptionVisible);
        }
        // All sub-view-models come from the detail view model and are pushed to the children
        // together, whenever that view model is replaced or everything is rebound.
        if ((dirtyFlags & 0x6000000L) != 0L) {
            loadingState.setViewModel(classDescriptionViewModel);
            headerBinding.setClassDetailViewModel(viewModel);
            headerBinding.setClassHeaderViewModel(classHeaderViewModel);
            headerBinding.setClassListViewModel(classTitleViewModel);
            priceBinding.setViewModel(spotReservationViewModel);
            scheduleBinding.setViewModel(classStaffViewModel);
            instructorBinding.setClassSiteViewModel(bookingStatusViewModel);
            userBinding.setViewModel(errorMessageViewModel);
        }
        if ((dirtyFlags & 0x6020000L) != 0L) {
            BindingAdapters.setVisible(priceBinding.getRoot(), spotReservationVisible);
        }
        if ((dirtyFlags & 0x6000001L) != 0L) {
            BindingAdapters.setVisible(scheduleBinding.getRoot(), staffVisible);
        }
        if ((dirtyFlags & 0x5010000L) != 0L) {
            BindingAdapters.setVisible(instructorBinding.getRoot(), userVisible);
        }
        if ((dirtyFlags & 0x5000000L) != 0L) {
            // Only this child depends on the user view model, under bits 24 and 26.
            instructorBinding.setUserViewModel(userViewModel);
        }
        if ((dirtyFlags & 0x6000100L) != 0L) {
            BindingAdapters.setVisible(reviewCompose, reviewVisible);
        }
        if ((dirtyFlags & 0x6002000L) != 0L) {
            BindingAdapters.setVisible(userBinding.getRoot(), userBookingVisible);
        }
        if ((dirtyFlags & 0x6000400L) != 0L) {
            // TextView.setText(int) treats the value as a string resource id.
            countText.setText(spotCountTextRes);
        }
        if ((dirtyFlags & 0x6000800L) != 0L) {
            BindingAdapters.setVisible(countText, countTextVisible);
        }
        // This uses the waitlist mask, so bookingLayout is refreshed when either isWaitlisted or
        // reviewVisible changed.
        if (waitlistDirty != 0L) {
            BindingAdapters.setVisible(bookingLayout, bookingLayoutVisible);
        }
        // The listeners are attached only on a full rebind. They look up classDetailViewModel at
        // click time, so replacing the view model needs no new listeners.
        if ((dirtyFlags & 0x4000000L) != 0L) {
            bookButton.setOnClickListener(secondClickListener);
            secondaryButton.setOnClickListener(firstClickListener);
        }
        if (bookTextDirty != 0L) {
            TextViewBindingAdapter.setText(bookButton, bookButtonLabel);
        }
        if (iconDirty != 0L) {
            // Passing null removes any icon from the button.
            bookButton.setIcon(bookButtonIcon);
        }
        if ((dirtyFlags & 0x6400000L) != 0L) {
            BindingAdapters.setVisible(bookButton, bookButtonVisible);
        }
        if (eligibleDirty != 0L) {
            BindingAdapters.setVisible(scrollContainer, scrollContainerVisible);
        }
        if ((dirtyFlags & 0x6200000L) != 0L) {
            TextViewBindingAdapter.setText(secondaryButton, secondaryButtonText);
        }
        // Visibility depends only on bit 23; the button's text is set separately under bit 21.
        if ((dirtyFlags & 0x6800000L) != 0L) {
            BindingAdapters.setVisible(secondaryButton, secondaryButtonVisible);
        }
        // The children run after their variables were set above, so they bind the new view models
        // in this same pass.
        ViewDataBinding.executeBindingsOn(headerBinding);
        ViewDataBinding.executeBindingsOn(priceBinding);
        ViewDataBinding.executeBindingsOn(instructorBinding);
        ViewDataBinding.executeBindingsOn(scheduleBinding);
        ViewDataBinding.executeBindingsOn(loadingState);
        ViewDataBinding.executeBindingsOn(userBinding);
    }

    /**
     * sourceId is the number given to ClickCallbacks in the constructor. A click while
     * classDetailViewModel is null is ignored.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 2: {
                ClassDetailViewModel viewModel = this.classDetailViewModel;
                if (viewModel != null) viewModel.onSecondAction();
                break;
            }
            case 1: {
                ClassDetailViewModel viewModel = this.classDetailViewModel;
                if (viewModel != null) viewModel.onFirstAction();
                break;
            }
            default:
                break;
        }
    }
}

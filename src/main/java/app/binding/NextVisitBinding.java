/*
 * Binds a next-visit card to a NextVisitViewModel. Each LiveData the model exposes is observed
 * under a numbered local field (slot), and a change to any of them sets that slot's bit in
 * mDirtyFlags and schedules a rebind. executeBindings then takes and clears those bits, re-reads
 * only the LiveData whose bits are set, and writes the results into the card's texts, images,
 * progress indicators and visibility. Bits 0 to 19 belong to the slots, bit 0x100000 to the view
 * model variable and bit 0x200000 to a full rebind; higher bits live only inside one pass and
 * record which way a boolean or null test went. Clicks on the card body, action button and cancel
 * button go through numbered ClickCallbacks into onClick, which forwards them to the current view
 * model.
 */
package app.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import bindingadapters.BindingAdapters;
import callback.ClickCallbacks;
import com.weldaza.fma.feature.home.presentation.NextVisitState;
import com.weldaza.fma.feature.home.presentation.SpotStatus;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.yogasenses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.galrelor.syrenix.ui.coil.CoilSvgKtxKt;

/**
 * The view fields and the nextVisitViewModel field are inherited from the superclass. Implementing
 * ClickCallbacks.ClickListener lets the three click callbacks call back into onClick with their
 * source id.
 */
public class NextVisitBinding extends ViewNextVisitModuleBinding implements ClickCallbacks.ClickListener {

    /**
     * Always null, so mapBindings receives no include table.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expressions to their slot in the bindings array, so
     * mapBindings still finds them. Slots 14 to 16 are filled this way.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root LinearLayout at slot 0. It has no expressions; the constructor only clears its tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * RelativeLayout at slot 1. Its only binding is the click listener that opens the visit
     * details.
     */
    @NonNull
    private final RelativeLayout mboundView1;
    /**
     * Click callback with source id 2, attached to the action button; onClick turns it into
     * onActionClicked.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Click callback with source id 3, attached to the cancel button; onClick turns it into
     * onCancelVisitClicked.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Click callback with source id 1, attached to mboundView1; onClick turns it into
     * showVisitDetails.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Pending-change bits, always read and written under synchronized(this). Bit n for n from 0 to
     * 19 marks slot n, 0x100000 marks a new view model and 0x200000 a full rebind. executeBindings
     * adds its branch bits only to its local copy, so once the constructor finishes this field
     * never holds a bit above 0x200000.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.next_visit_title, 14);
        NextVisitBinding.sViewsWithIds.put(R.id.corner_items, 15);
        NextVisitBinding.sViewsWithIds.put(R.id.next_visit_actions_barrier, 16);
    }

    /**
     * mapBindings walks root and fills a 17-entry array (indices 0 to 16) from view tags and
     * sViewsWithIds; the private constructor then unpacks it.
     */
    public NextVisitBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, NextVisitBinding.sIncludes, NextVisitBinding.sViewsWithIds));
    }

    /**
     * Passes 20 to the superclass as the number of local fields, matching slots 0 to 19 in
     * onFieldChange. Clearing each bound view's tag and calling setRootTag ties root to this
     * binding. invalidateAll at the end schedules the first full pass.
     */
    private NextVisitBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 20, (ConstraintLayout) bindings[15], (TextView) bindings[9], (ComposeView) bindings[4], (Barrier) bindings[16], (TextView) bindings[6], (TextView) bindings[5], (MaterialButton) bindings[10], (CircularProgressIndicator) bindings[11], (Button) bindings[12], (CircularProgressIndicator) bindings[13], (ImageView) bindings[7], (TextView) bindings[8], (ImageView) bindings[2], (ComposeView) bindings[3], (TextView) bindings[14]);
        // Every bit is set here, but invalidateAll below replaces the value with the full-rebind
        // bit before any pass can run.
        this.mDirtyFlags = -1L;
        this.dateText.setTag((Object) null);
        this.composeView.setTag((Object) null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.detailText.setTag((Object) null);
        this.actionButton.setTag((Object) null);
        this.loadingIndicator.setTag((Object) null);
        this.cancelButton.setTag((Object) null);
        this.progressIndicator.setTag((Object) null);
        this.iconImage.setTag((Object) null);
        this.statusText.setTag((Object) null);
        this.badgeImage.setTag((Object) null);
        this.badgeCompose.setTag((Object) null);
        this.setRootTag(root);
        // The integer is the source id that onClick switches on. It does not follow the field's
        // number: mCallback1 carries id 2 and mCallback3 carries id 1.
        this.mCallback1 = new ClickCallbacks(this, 2);
        this.mCallback2 = new ClickCallbacks(this, 3);
        this.mCallback3 = new ClickCallbacks(this, 1);
        this.invalidateAll();
    }

    /**
     * Assigns 0x200000 rather than OR-ing it in. Every mask tested against source bits in
     * executeBindings contains this bit, so the next pass re-reads every LiveData. It is also the
     * only bit that reattaches the click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2097152L;
        }
        this.requestRebind();
    }

    /**
     * True while any slot, model or full-rebind bit is waiting. Branch bits from a running pass
     * are kept in a local copy and never count here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 14, the view model, is accepted; any other id returns false and leaves this
     * binding unchanged. A null value is stored as is, while a non-null object of another type
     * fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            this.setNextVisitViewModel((NextVisitViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model (null allowed) and marks bit 0x100000, so the next pass fetches every
     * LiveData from it again. Each fetch goes through updateLiveDataRegistration, so during that
     * pass the observers move from the old model's LiveData to the new one's. With a null model
     * every getter result is null, and every slot is registered with null.
     */
    @Override
    public void setNextVisitViewModel(@Nullable final NextVisitViewModel NextVisitViewModel) {
        this.nextVisitViewModel = NextVisitViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1048576L;
        }
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData emits; localFieldId is the slot given to
     * updateLiveDataRegistration in executeBindings. Returning true makes the base class request a
     * rebind, and an unknown slot returns false. Each handler below sets bit 1 << slot. Which
     * LiveData a slot watches is fixed by the registration calls, for example slot 0 is
     * getFetchingCancellation and slot 8 is getAppointmentCheckInEnabled.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean returnValue = false;
        switch (localFieldId) {
            case 0: {
                returnValue = this.onChangeIsEmpty((LiveData<Boolean>) object, fieldId);
                break;
            }
            case 1: {
                returnValue = this.onChangeDismissed((LiveData<Boolean>) object, fieldId);
                break;
            }
            case 2: {
                returnValue = this.onChangeVisitInfo((LiveData<NextVisitState>) object, fieldId);
                break;
            }
            case 3: {
                returnValue = this.onChangeIsEnrolling((LiveData<Boolean>) object, fieldId);
                break;
            }
            case 4: {
                returnValue = this.onChangeHasPrice((LiveData<Boolean>) object, fieldId);
                break;
            }
            case 5: {
                returnValue = this.onChangeVisitEnabled((LiveData<LiveData<Boolean>>) object, fieldId);
                break;
            }
            case 6: {
                returnValue = this.onChangeIsCancelled((LiveData<Boolean>) object, fieldId);
                break;
            }
            case 7: {
                returnValue = this.onChangeTitle((LiveData<String>) object, fieldId);
                break;
            }
            case 8: {
                returnValue = this.onChangeIsLoadingAvatar((MediatorLiveData<Boolean>) object, fieldId);
                break;
            }
            case 9: {
                returnValue = this.onChangeSecondaryEnabled((LiveData<Boolean>) object, fieldId);
                break;
            }
            case 10: {
                returnValue = this.onChangeStaffId((MediatorLiveData<Integer>) object, fieldId);
                break;
            }
            case 11: {
                returnValue = this.onChangeEditable((LiveData<Boolean>) object, fieldId);
                break;
            }
            case 12: {
                returnValue = this.onChangeDurationMinutes((MediatorLiveData<Integer>) object, fieldId);
                break;
            }
            case 13: {
                returnValue = this.onChangeLocationName((LiveData<String>) object, fieldId);
                break;
            }
            case 14: {
                returnValue = this.onChangeStatusModel((LiveData<SpotStatus.Reserved>) object, fieldId);
                break;
            }
            case 15: {
                returnValue = this.onChangeSubtitle((LiveData<String>) object, fieldId);
                break;
            }
            case 16: {
                returnValue = this.onChangeCanBook((LiveData<Boolean>) object, fieldId);
                break;
            }
            case 17: {
                returnValue = this.onChangeIsWaitlist((MediatorLiveData<Boolean>) object, fieldId);
                break;
            }
            case 18: {
                returnValue = this.onChangeIsBusy((LiveData<Boolean>) object, fieldId);
                break;
            }
            case 19: {
                returnValue = this.onChangeDetailsVisible((LiveData<LiveData<Boolean>>) object, fieldId);
                break;
            }
        }
        return returnValue;
    }

    /**
     * Slot 0 watches getFetchingCancellation and sets bit 0x1. LiveData notifications arrive with
     * fieldId 0; any other fieldId leaves the flags alone and returns false.
     */
    private boolean onChangeIsEmpty(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 watches the inner LiveData held by getCanJoinLiveStream and sets bit 0x2, which
     * re-evaluates iconImage visibility.
     */
    private boolean onChangeDismissed(final LiveData<Boolean> liveData, final int fieldId) {
        boolean returnValue = false;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Slot 2 watches getVisitState and sets bit 0x4, which re-reads the guest description, name
     * and staff image URL together.
     */
    private boolean onChangeVisitInfo(final LiveData<NextVisitState> liveData, final int fieldId) {
        boolean returnValue = false;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Slot 3 watches getCheckingIn and sets bit 0x8, which drives loadingIndicator visibility.
     */
    private boolean onChangeIsEnrolling(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4 watches getHasPoints and sets bit 0x10, which drives dateText visibility.
     */
    private boolean onChangeHasPrice(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5 watches the outer getLiveStreamAvailable and sets bit 0x20. When it emits a new inner
     * LiveData, the next pass registers that inner one under slot 9.
     */
    private boolean onChangeVisitEnabled(final LiveData<LiveData<Boolean>> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6 watches getHasMessage and sets bit 0x40, which drives badgeImage visibility.
     */
    private boolean onChangeIsCancelled(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 7 watches getDateText and sets bit 0x80; together with slot 15 it rebuilds the title.
     */
    private boolean onChangeTitle(final LiveData<String> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 8 watches getAppointmentCheckInEnabled and sets bit 0x100. It is registered only on
     * passes where neither check-in enabled nor waitlist is true.
     */
    private boolean onChangeIsLoadingAvatar(final MediatorLiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 9 watches the inner LiveData of getLiveStreamAvailable and sets bit 0x200, which drives
     * statusText visibility.
     */
    private boolean onChangeSecondaryEnabled(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 10 watches getActionText and sets bit 0x400, which re-resolves the action button label.
     */
    private boolean onChangeStaffId(final MediatorLiveData<Integer> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 11 watches getInviteAFriendVisible and sets bit 0x800, which drives composeView
     * visibility.
     */
    private boolean onChangeEditable(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 12 watches getActionIcon and sets bit 0x1000, which reloads or clears the action button
     * icon.
     */
    private boolean onChangeDurationMinutes(final MediatorLiveData<Integer> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 13 watches getLiveStreamUrl and sets bit 0x2000, which reloads the SVG in iconImage.
     */
    private boolean onChangeLocationName(final LiveData<String> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 14 watches getLiveStreamState and sets bit 0x4000, which re-derives the statusText
     * label.
     */
    private boolean onChangeStatusModel(final LiveData<SpotStatus.Reserved> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 15 watches getTimeText and sets bit 0x8000; with slot 7 it forms the title.
     */
    private boolean onChangeSubtitle(final LiveData<String> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 16 watches getCanCancel and sets bit 0x10000; with slot 0 it decides progressIndicator
     * visibility.
     */
    private boolean onChangeCanBook(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 17 watches getCheckInEnabled and sets bit 0x20000, the first term of badgeCompose
     * visibility.
     */
    private boolean onChangeIsWaitlist(final MediatorLiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 18 watches isWaitlist and sets bit 0x40000; it is read only on passes where check-in
     * enabled is false.
     */
    private boolean onChangeIsBusy(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 19 watches the outer getCanJoinLiveStream and sets bit 0x80000; its current inner
     * LiveData is registered under slot 1.
     */
    private boolean onChangeDetailsVisible(final LiveData<LiveData<Boolean>> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the source id given to each ClickCallbacks: 1 is the card body, 2 the action
     * button, 3 the cancel button. The view model is read at click time, so a model set after the
     * listeners were attached is still used, and a click while it is null does nothing.
     */
    @Override
    public final void onClick(final int sourceId, final View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                final NextVisitViewModel nextVisitModel = this.nextVisitViewModel;
                if (nextVisitModel != null) {
                    nextVisitModel.showVisitDetails();
                    break;
                }
                break;
            }
            case 2: {
                final NextVisitViewModel nextVisitModel2 = this.nextVisitViewModel;
                if (nextVisitModel2 != null) {
                    nextVisitModel2.onActionClicked();
                    break;
                }
                break;
            }
            case 3: {
                final NextVisitViewModel nextVisitModel3 = this.nextVisitViewModel;
                if (nextVisitModel3 != null) {
                    nextVisitModel3.onCancelVisitClicked();
                    break;
                }
                break;
            }
        }
    }

    /**
     * Works in three stages. First it reads each LiveData whose group mask matches and records
     * branch bits in the local copy. Then it computes the values that depend on those branches.
     * Last, it writes to the views, but only for groups whose mask matched. A group mask is its
     * slot bits plus 0x300000, so a new model or a full rebind refreshes every group.
     */
    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, so the whole pass uses one model even if the field is replaced while it runs.
        final NextVisitViewModel nextVisitViewModel = this.nextVisitViewModel;
        boolean canCancelValue;
        boolean checkInEnabledValue;
        Boolean canJoinLiveStreamValue;
        Boolean liveStreamAvailableValue;
        String mboundView1Descriptions;
        String datePrefix;
        LiveData<Boolean> fetchingCancellation;
        Boolean checkingInValue;
        String mboundView1Detail;
        int actionTextValue;
        Boolean inviteAFriendVisibleValue;
        boolean actionTextValueIsNull;
        Boolean fetchingCancellationGetValue;
        Integer actionIconLiveData;
        Boolean hasPointsValue;
        boolean actionIconFromLiveDataNotNull;
        String visitDetail;
        boolean fetchingCancellationValue;
        String cancelButtonText;
        String liveStreamUrlValue;
        String liveStreamLabel;
        boolean dateTextTimeTextIsNull;
        String timeTextValue;
        Boolean hasMessageValue;
        // Matches when any of bits 0 to 21 is set; otherwise the else branch gives every value an
        // empty default.
        if ((mDirtyFlags & 0x3FFFFFL) != 0x0L) {
            if ((mDirtyFlags & 0x300001L) != 0x0L) {
                if (nextVisitViewModel != null) {
                    fetchingCancellation = nextVisitViewModel.getFetchingCancellation();
                } else {
                    fetchingCancellation = null;
                }
                // Re-registering slot 0 on each pass makes later emissions of this LiveData reach
                // onFieldChange with id 0. A null argument leaves the slot without an observer.
                this.updateLiveDataRegistration(0, fetchingCancellation);
                if (fetchingCancellation != null) {
                    fetchingCancellationGetValue = fetchingCancellation.getValue();
                } else {
                    fetchingCancellationGetValue = null;
                }
                // safeUnbox turns a null Boolean into false, so a missing model or an unset value
                // reads as not fetching.
                fetchingCancellationValue = safeUnbox(fetchingCancellationGetValue);
                // Records the branch only in the local copy: 0x8000000 for true, 0x4000000 for
                // false.
                if ((mDirtyFlags & 0x300001L) != 0x0L) {
                    if (fetchingCancellationValue) {
                        mDirtyFlags |= 0x8000000L;
                    }
                    else {
                        mDirtyFlags |= 0x4000000L;
                    }
                }
                final Resources cancelButtonResources;
                int cancelButtonTextRes;
                // While cancellation is being fetched the cancel button shows the empty_message
                // string, otherwise cancel_button.
                if (fetchingCancellationValue) {
                    cancelButtonResources = this.cancelButton.getResources();
                    cancelButtonTextRes = R.string.empty_message;
                }
                else {
                    cancelButtonResources = this.cancelButton.getResources();
                    cancelButtonTextRes = R.string.cancel_button;
                }
                cancelButtonText = cancelButtonResources.getString(cancelButtonTextRes);
            } else {
                fetchingCancellationValue = false;
                cancelButtonText = null;
                fetchingCancellation = null;
                fetchingCancellationGetValue = null;
            }
            // One NextVisitState supplies three values. A null model or null state clears both
            // texts and the image URL together.
            if ((mDirtyFlags & 0x300004L) != 0x0L) {
                LiveData<NextVisitState> visitState = null;
                if (nextVisitViewModel != null) {
                    visitState = nextVisitViewModel.getVisitState();
                }
                this.updateLiveDataRegistration(2, visitState);
                NextVisitState visitState2 = null;
                if (visitState != null) {
                    visitState2 = visitState.getValue();
                }
                if (visitState2 != null) {
                    // The guest description is built with the root view's Context, so it can
                    // resolve resources.
                    mboundView1Descriptions = visitState2.getGuestDescription(this.getRoot().getContext());
                    mboundView1Detail = visitState2.getStaffImageUrl();
                    visitDetail = visitState2.getName();
                } else {
                    visitDetail = null;
                    mboundView1Descriptions = null;
                    mboundView1Detail = null;
                }
            } else {
                visitDetail = null;
                mboundView1Descriptions = null;
                mboundView1Detail = null;
            }
            if ((mDirtyFlags & 0x300008L) != 0x0L) {
                LiveData<Boolean> checkingIn = null;
                if (nextVisitViewModel != null) {
                    checkingIn = nextVisitViewModel.getCheckingIn();
                }
                this.updateLiveDataRegistration(3, checkingIn);
                if (checkingIn != null) {
                    checkingInValue = checkingIn.getValue();
                } else {
                    checkingInValue = null;
                }
            } else {
                checkingInValue = null;
            }
            if ((mDirtyFlags & 0x300010L) != 0x0L) {
                LiveData<Boolean> hasPoints = null;
                if (nextVisitViewModel != null) {
                    hasPoints = nextVisitViewModel.getHasPoints();
                }
                this.updateLiveDataRegistration(4, hasPoints);
                if (hasPoints != null) {
                    hasPointsValue = hasPoints.getValue();
                } else {
                    hasPointsValue = null;
                }
            } else {
                hasPointsValue = null;
            }
            // Mask 0x300220 covers both the outer LiveData (slot 5) and the inner one it holds
            // (slot 9). A new inner instance or a new inner value re-runs this block.
            if ((mDirtyFlags & 0x300220L) != 0x0L) {
                LiveData<LiveData<Boolean>> liveStreamAvailable = null;
                if (nextVisitViewModel != null) {
                    liveStreamAvailable = nextVisitViewModel.getLiveStreamAvailable();
                }
                this.updateLiveDataRegistration(5, liveStreamAvailable);
                LiveData<Boolean> boxedLiveStreamAvailable = null;
                if (liveStreamAvailable != null) {
                    boxedLiveStreamAvailable = liveStreamAvailable.getValue();
                }
                // Registering the inner LiveData under slot 9 each pass moves the observer to
                // whichever inner instance the outer one now holds; a null inner value leaves slot
                // 9 unobserved.
                this.updateLiveDataRegistration(9, boxedLiveStreamAvailable);
                if (boxedLiveStreamAvailable != null) {
                    liveStreamAvailableValue = boxedLiveStreamAvailable.getValue();
                } else {
                    liveStreamAvailableValue = null;
                }
            } else {
                liveStreamAvailableValue = null;
            }
            if ((mDirtyFlags & 0x300040L) != 0x0L) {
                LiveData<Boolean> hasMessage = null;
                if (nextVisitViewModel != null) {
                    hasMessage = nextVisitViewModel.getHasMessage();
                }
                this.updateLiveDataRegistration(6, hasMessage);
                if (hasMessage != null) {
                    hasMessageValue = hasMessage.getValue();
                } else {
                    hasMessageValue = null;
                }
            } else {
                hasMessageValue = null;
            }
            // Date (slot 7) and time (slot 15) both feed the title, so a change to either one
            // re-reads both.
            if ((mDirtyFlags & 0x308080L) != 0x0L) {
                LiveData<String> dateText = null;
                LiveData<String> timeText = null;
                if (nextVisitViewModel != null) {
                    dateText = nextVisitViewModel.getDateText();
                    timeText = nextVisitViewModel.getTimeText();
                }
                this.updateLiveDataRegistration(7, dateText);
                this.updateLiveDataRegistration(15, timeText);
                String dateTextValue = null;
                if (dateText != null) {
                    dateTextValue = dateText.getValue();
                }
                if (timeText != null) {
                    timeTextValue = timeText.getValue();
                } else {
                    timeTextValue = null;
                }
                // Only the prefix is built here, because a null time is replaced by a string
                // resource later. Example: date D and time T become "D · T".
                datePrefix = dateTextValue + " \u00b7 ";
                // Sets branch bit 0x20000000 when the time is null and 0x10000000 when it is not.
                dateTextTimeTextIsNull = timeTextValue == null;
                if ((mDirtyFlags & 0x308080L) != 0x0L) {
                    if (dateTextTimeTextIsNull) {
                        mDirtyFlags |= 0x20000000L;
                    }
                    else {
                        mDirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                datePrefix = null;
                timeTextValue = null;
                dateTextTimeTextIsNull = false;
            }
            // The action text is a string resource id. safeUnbox maps a null value to 0, and 0
            // means no text: it sets bit 0x800000000, while any other id sets 0x400000000 so the
            // string is looked up later.
            if ((mDirtyFlags & 0x300400L) != 0x0L) {
                LiveData<Integer> actionText = null;
                if (nextVisitViewModel != null) {
                    actionText = nextVisitViewModel.getActionText();
                }
                this.updateLiveDataRegistration(10, actionText);
                Integer actionTextValue2 = null;
                if (actionText != null) {
                    actionTextValue2 = actionText.getValue();
                }
                actionTextValue = safeUnbox(actionTextValue2);
                actionTextValueIsNull = actionTextValue == 0;
                if ((mDirtyFlags & 0x300400L) != 0x0L) {
                    if (actionTextValueIsNull) {
                        mDirtyFlags |= 0x800000000L;
                    }
                    else {
                        mDirtyFlags |= 0x400000000L;
                    }
                }
            } else {
                actionTextValue = 0;
                actionTextValueIsNull = false;
            }
            if ((mDirtyFlags & 0x300800L) != 0x0L) {
                LiveData<Boolean> inviteAFriendVisible = null;
                if (nextVisitViewModel != null) {
                    inviteAFriendVisible = nextVisitViewModel.getInviteAFriendVisible();
                }
                this.updateLiveDataRegistration(11, inviteAFriendVisible);
                if (inviteAFriendVisible != null) {
                    inviteAFriendVisibleValue = inviteAFriendVisible.getValue();
                } else {
                    inviteAFriendVisibleValue = null;
                }
            } else {
                inviteAFriendVisibleValue = null;
            }
            // The action icon is a drawable resource id. A non-null id sets bit 0x200000000, which
            // leads to loading the drawable; a null id sets 0x100000000.
            if ((mDirtyFlags & 0x301000L) != 0x0L) {
                LiveData<Integer> actionIcon = null;
                if (nextVisitViewModel != null) {
                    actionIcon = nextVisitViewModel.getActionIcon();
                }
                this.updateLiveDataRegistration(12, actionIcon);
                if (actionIcon != null) {
                    actionIconLiveData = actionIcon.getValue();
                } else {
                    actionIconLiveData = null;
                }
                actionIconFromLiveDataNotNull = actionIconLiveData != null;
                if ((mDirtyFlags & 0x301000L) != 0x0L) {
                    if (actionIconFromLiveDataNotNull) {
                        mDirtyFlags |= 0x200000000L;
                    }
                    else {
                        mDirtyFlags |= 0x100000000L;
                    }
                }
            } else {
                actionIconLiveData = null;
                actionIconFromLiveDataNotNull = false;
            }
            if ((mDirtyFlags & 0x302000L) != 0x0L) {
                LiveData<String> liveStreamUrl = null;
                if (nextVisitViewModel != null) {
                    liveStreamUrl = nextVisitViewModel.getLiveStreamUrl();
                }
                this.updateLiveDataRegistration(13, liveStreamUrl);
                if (liveStreamUrl != null) {
                    liveStreamUrlValue = liveStreamUrl.getValue();
                } else {
                    liveStreamUrlValue = null;
                }
            } else {
                liveStreamUrlValue = null;
            }
            // The label comes from SpotStatus.getLabel with the root context; a null model or
            // value leaves it null.
            if ((mDirtyFlags & 0x304000L) != 0x0L) {
                LiveData<SpotStatus.Reserved> liveStreamState = null;
                if (nextVisitViewModel != null) {
                    liveStreamState = nextVisitViewModel.getLiveStreamState();
                }
                this.updateLiveDataRegistration(14, liveStreamState);
                SpotStatus statusSpot = null;
                if (liveStreamState != null) {
                    statusSpot = liveStreamState.getValue();
                }
                if (statusSpot != null) {
                    liveStreamLabel = statusSpot.getLabel(this.getRoot().getContext());
                } else {
                    liveStreamLabel = null;
                }
            } else {
                liveStreamLabel = null;
            }
            // Mask 0x310001 also contains slot 0, so a change in the fetching state re-reads
            // canCancel as well. True sets bit 0x2000000, which the block after this stage uses to
            // re-read the fetching state.
            if ((mDirtyFlags & 0x310001L) != 0x0L) {
                LiveData<Boolean> canCancel = null;
                if (nextVisitViewModel != null) {
                    canCancel = nextVisitViewModel.getCanCancel();
                }
                this.updateLiveDataRegistration(16, canCancel);
                Boolean canCancelGetValue = null;
                if (canCancel != null) {
                    canCancelGetValue = canCancel.getValue();
                }
                canCancelValue = safeUnbox(canCancelGetValue);
                if ((mDirtyFlags & 0x310001L) != 0x0L) {
                    if (canCancelValue) {
                        mDirtyFlags |= 0x2000000L;
                    }
                    else {
                        mDirtyFlags |= 0x1000000L;
                    }
                }
            } else {
                canCancelValue = false;
            }
            // Mask 0x360100 joins slots 8, 17 and 18, so a change to any of them re-reads check-in
            // enabled first. Its result (0x80000000 for true, 0x40000000 for false) decides
            // whether the other two are read at all.
            if ((mDirtyFlags & 0x360100L) != 0x0L) {
                LiveData<Boolean> checkInEnabled = null;
                if (nextVisitViewModel != null) {
                    checkInEnabled = nextVisitViewModel.getCheckInEnabled();
                }
                this.updateLiveDataRegistration(17, checkInEnabled);
                Boolean checkInEnabledGetValue = null;
                if (checkInEnabled != null) {
                    checkInEnabledGetValue = checkInEnabled.getValue();
                }
                checkInEnabledValue = safeUnbox(checkInEnabledGetValue);
                if ((mDirtyFlags & 0x360100L) != 0x0L) {
                    if (checkInEnabledValue) {
                        mDirtyFlags |= 0x80000000L;
                    }
                    else {
                        mDirtyFlags |= 0x40000000L;
                    }
                }
            } else {
                checkInEnabledValue = false;
            }
            // Mask 0x380002 covers outer slot 19 and inner slot 1, the same outer/inner pattern as
            // the live-stream-available pair above.
            if ((mDirtyFlags & 0x380002L) != 0x0L) {
                LiveData<LiveData<Boolean>> canJoinLiveStream = null;
                if (nextVisitViewModel != null) {
                    canJoinLiveStream = nextVisitViewModel.getCanJoinLiveStream();
                }
                this.updateLiveDataRegistration(19, canJoinLiveStream);
                LiveData<Boolean> boxedCanJoinLiveStream = null;
                if (canJoinLiveStream != null) {
                    boxedCanJoinLiveStream = canJoinLiveStream.getValue();
                }
                // Registers the inner LiveData under slot 1, replacing whatever inner instance
                // that slot watched before.
                this.updateLiveDataRegistration(1, boxedCanJoinLiveStream);
                if (boxedCanJoinLiveStream != null) {
                    canJoinLiveStreamValue = boxedCanJoinLiveStream.getValue();
                } else {
                    canJoinLiveStreamValue = null;
                }
            } else {
                canJoinLiveStreamValue = null;
            }
        } else {
            // No source bit was set, so none of the guarded view writes below will match; these
            // defaults only keep every local assigned.
            liveStreamAvailableValue = null;
            actionTextValue = 0;
            inviteAFriendVisibleValue = null;
            canJoinLiveStreamValue = null;
            liveStreamUrlValue = null;
            liveStreamLabel = null;
            datePrefix = null;
            hasMessageValue = null;
            cancelButtonText = null;
            dateTextTimeTextIsNull = false;
            fetchingCancellation = null;
            visitDetail = null;
            mboundView1Descriptions = null;
            checkingInValue = null;
            hasPointsValue = null;
            actionIconLiveData = null;
            timeTextValue = null;
            actionTextValueIsNull = false;
            fetchingCancellationGetValue = null;
            fetchingCancellationValue = false;
            actionIconFromLiveDataNotNull = false;
            checkInEnabledValue = false;
            canCancelValue = false;
            mboundView1Detail = null;
        }
        // The cancellation progress only matters while cancelling is possible.
        if ((mDirtyFlags & 0x2000000L) != 0x0L) {
            if (nextVisitViewModel != null) {
                fetchingCancellation = nextVisitViewModel.getFetchingCancellation();
            }
            // When only canCancel (slot 16) changed, mask 0x300001 did not match and the fetching
            // flag was never read in the first stage. This block reads and registers it, so the
            // progress decision below uses a current value.
            this.updateLiveDataRegistration(0, fetchingCancellation);
            fetchingCancellationValue = safeUnbox(fetchingCancellation != null ? fetchingCancellation.getValue() : fetchingCancellationGetValue);
            // If the slot 0 group did not run, no branch bit is added, and the cancel label below
            // is not rewritten.
            if ((mDirtyFlags & 0x300001L) != 0x0L) {
                if (fetchingCancellationValue) {
                    mDirtyFlags |= 0x8000000L;
                }
                else {
                    mDirtyFlags |= 0x4000000L;
                }
            }
        }
        Drawable actionIconDrawable;
        // A drawable is loaded only when the icon id was non-null.
        if ((mDirtyFlags & 0x200000000L) != 0x0L) {
            actionIconDrawable = this.getRoot().getContext().getDrawable(safeUnbox(actionIconLiveData));
        } else {
            actionIconDrawable = null;
        }
        String actionTextString;
        // Id 0 is skipped, since 0 is the value that stands for no text.
        if ((mDirtyFlags & 0x400000000L) != 0x0L) {
            actionTextString = this.getRoot().getContext().getString(actionTextValue);
        } else {
            actionTextString = null;
        }
        String titleTextTimeText;
        if ((mDirtyFlags & 0x308080L) != 0x0L) {
            // A null time becomes the enrollment_time_tbd string, so the title reads date,
            // separator, then that text.
            if (dateTextTimeTextIsNull) {
                timeTextValue = this.titleText.getResources().getString(R.string.enrollment_time_tbd);
            }
            titleTextTimeText = datePrefix + timeTextValue;
        } else {
            titleTextTimeText = null;
        }
        // The waitlist state is only read when check-in is not enabled.
        boolean isWaitlistValue;
        // Bit 0x40000000 is set only when check-in enabled was read as false, so slot 18 is
        // registered and read only on those passes.
        if ((mDirtyFlags & 0x40000000L) != 0x0L) {
            LiveData<Boolean> isWaitlist = null;
            if (nextVisitViewModel != null) {
                isWaitlist = nextVisitViewModel.isWaitlist();
            }
            this.updateLiveDataRegistration(18, isWaitlist);
            Boolean isWaitlistGetValue = null;
            if (isWaitlist != null) {
                isWaitlistGetValue = isWaitlist.getValue();
            }
            isWaitlistValue = safeUnbox(isWaitlistGetValue);
        } else {
            isWaitlistValue = false;
        }
        // Progress shows only if the canCancel group ran, canCancel is true and fetching is true;
        // every other case forces false. Example: canCancel true with fetching false gives false,
        // and so does canCancel false with fetching true.
        if ((mDirtyFlags & 0x310001L) == 0x0L || !canCancelValue) {
            fetchingCancellationValue = false;
        }
        if ((mDirtyFlags & 0x360100L) != 0x0L) {
            // Check-in enabled counts as a true waitlist term, so the badge shows and the
            // appointment state below is not read.
            if (checkInEnabledValue) {
                isWaitlistValue = true;
            }
            if ((mDirtyFlags & 0x360100L) != 0x0L) {
                // Sets 0x800000 when check-in or waitlist holds and 0x400000 when neither does.
                // Only the second case reads the appointment state.
                if (isWaitlistValue) {
                    mDirtyFlags |= 0x800000L;
                }
                else {
                    mDirtyFlags |= 0x400000L;
                }
            }
        } else {
            isWaitlistValue = false;
        }
        // True when the action icon group ran. The icon is then set even when the result is null,
        // which removes any previous icon from the MaterialButton.
        final boolean actionIconChanged = (mDirtyFlags & 0x301000L) != 0x0L;
        if (!actionIconChanged || !actionIconFromLiveDataNotNull) {
            actionIconDrawable = null;
        }
        String actionButtonText;
        if ((mDirtyFlags & 0x300400L) != 0x0L) {
            // Id 0 shows an empty string instead of a resource lookup.
            actionButtonText = actionTextValueIsNull ? "" : actionTextString;
        } else {
            actionButtonText = null;
        }
        // The appointment check-in state is only read when neither check-in nor waitlist applies.
        boolean appointmentCheckInEnabledValue;
        // Slot 8 is registered only on passes that reach this block.
        if ((mDirtyFlags & 0x400000L) != 0x0L) {
            LiveData<Boolean> appointmentCheckInEnabled = null;
            if (nextVisitViewModel != null) {
                appointmentCheckInEnabled = nextVisitViewModel.getAppointmentCheckInEnabled();
            }
            this.updateLiveDataRegistration(8, appointmentCheckInEnabled);
            Boolean appointmentCheckInEnabledGetValue = null;
            if (appointmentCheckInEnabled != null) {
                appointmentCheckInEnabledGetValue = appointmentCheckInEnabled.getValue();
            }
            appointmentCheckInEnabledValue = safeUnbox(appointmentCheckInEnabledGetValue);
        } else {
            appointmentCheckInEnabledValue = false;
        }
        // The badge is visible if check-in enabled, waitlist or appointment check-in enabled is
        // true, checked in that order. When the badge group did not run, this is false and is not
        // used.
        final boolean badgeComposeVisible = (mDirtyFlags & 0x360100L) != 0x0L ? isWaitlistValue ? true : appointmentCheckInEnabledValue : false;
        // Each write below is guarded by the same mask as the read that produced its value, so
        // views outside the changed groups keep their current state.
        if ((mDirtyFlags & 0x300004L) != 0x0L) {
            TextViewBindingAdapter.setText(this.dateText, mboundView1Descriptions);
            TextViewBindingAdapter.setText(this.detailText, visitDetail);
            final ImageView badgeImage = this.badgeImage;
            // The staff image is loaded from the state's URL with the circleCrop option, and the
            // ic_staff_picture_default drawable is also passed in.
            ImageLoader.loadImage(badgeImage, mboundView1Detail, null, "circleCrop", AppCompatResources.getDrawable(badgeImage.getContext(), R.drawable.ic_staff_picture_default), 48);
        }
        if ((mDirtyFlags & 0x300010L) != 0x0L) {
            // dateText shows the guest description, but its visibility follows hasPoints from a
            // separate slot (4).
            BindingAdapters.setVisible(this.dateText, hasPointsValue);
        }
        if ((mDirtyFlags & 0x300800L) != 0x0L) {
            BindingAdapters.setVisible(this.composeView, inviteAFriendVisibleValue);
        }
        // Listeners are attached only on a full rebind (0x200000). They read the model at click
        // time, so a new model does not need them attached again.
        if ((mDirtyFlags & 0x200000L) != 0x0L) {
            this.mboundView1.setOnClickListener(this.mCallback3);
            this.actionButton.setOnClickListener(this.mCallback1);
            this.cancelButton.setOnClickListener(this.mCallback2);
        }
        if ((mDirtyFlags & 0x308080L) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleText, titleTextTimeText);
        }
        if ((mDirtyFlags & 0x300400L) != 0x0L) {
            TextViewBindingAdapter.setText(this.actionButton, actionButtonText);
        }
        if (actionIconChanged) {
            this.actionButton.setIcon(actionIconDrawable);
        }
        if ((mDirtyFlags & 0x300008L) != 0x0L) {
            BindingAdapters.setVisible(this.loadingIndicator, checkingInValue);
        }
        // Shows either the empty_message string or cancel_button, as chosen in the slot 0 group.
        if ((mDirtyFlags & 0x300001L) != 0x0L) {
            TextViewBindingAdapter.setText(this.cancelButton, cancelButtonText);
        }
        if ((mDirtyFlags & 0x310001L) != 0x0L) {
            // Uses the combined canCancel and fetching result, so the indicator hides whenever
            // cancelling is not possible.
            BindingAdapters.setVisible(this.progressIndicator, fetchingCancellationValue);
        }
        // iconImage visibility follows the inner canJoinLiveStream value, while its picture comes
        // from a separate group (slot 13).
        if ((mDirtyFlags & 0x380002L) != 0x0L) {
            BindingAdapters.setVisible(this.iconImage, canJoinLiveStreamValue);
        }
        // Loads the SVG from the live stream URL; this runs whenever slot 13 or the model changes,
        // whether or not the view is visible.
        if ((mDirtyFlags & 0x302000L) != 0x0L) {
            CoilSvgKtxKt.loadSvg(this.iconImage, liveStreamUrlValue, null);
        }
        if ((mDirtyFlags & 0x304000L) != 0x0L) {
            // The text comes from slot 14; its visibility below comes from slots 5 and 9.
            TextViewBindingAdapter.setText(this.statusText, liveStreamLabel);
        }
        if ((mDirtyFlags & 0x300220L) != 0x0L) {
            BindingAdapters.setVisible(this.statusText, liveStreamAvailableValue);
        }
        if ((mDirtyFlags & 0x300040L) != 0x0L) {
            // badgeImage visibility follows hasMessage (slot 6), while its picture comes from the
            // visit state (slot 2).
            BindingAdapters.setVisible(this.badgeImage, hasMessageValue);
        }
        if ((mDirtyFlags & 0x360100L) != 0x0L) {
            // Applies the three-term badge result computed above.
            BindingAdapters.setVisible(this.badgeCompose, badgeComposeVisible);
        }
    }
}

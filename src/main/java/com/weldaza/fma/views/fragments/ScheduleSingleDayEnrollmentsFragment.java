/*
 * Schedule screen listing one day's classes from a class-schedule provider, with a staff filter
 * and paging. Staff are fetched by coroutine when the view is created and fill the filter dialog.
 * The chosen staff are passed on to the list adapter. Paging reuses the provider's current day.
 * The first result scrolls to the first available class, and each onStart marks data stale so the
 * following onResume reloads.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ClassListAdapter;
import app.cache.mapping.StaffMappingKt;
import picker.ItemPickerDialog;
import staff.state.StaffState;

import com.weldaza.fma.core.domain.ScheduleItemKt;
import com.weldaza.fma.core.domain.mapper.ClassTypeObjectMapperKt;
import com.weldaza.fma.feature.book.NavigationBookDirections;
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo;
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff;
import com.weldaza.fma.views.fragments.adapters.providers.BaseAdapterProvider;
import com.weldaza.fma.views.fragments.adapters.providers.ClassScheduleAdapterProvider;
import com.weldaza.yogasenses.R;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Staff;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.Dispatchers;

import coroutines.CoroutineBridge;

import org.koin.java.KoinJavaComponent;

public class ScheduleSingleDayEnrollmentsFragment extends ScheduleCalendarFragment<ClassScheduleAdapterProvider> {
    /**
     * Koin-injected use cases, resolved on first getValue.
     */
    private final Lazy<GetSelectedUserIdentityInfo> userIdentityLazy = KoinJavaComponent.inject(GetSelectedUserIdentityInfo.class);
    private final Lazy<GetAllStaff> allStaffLazy = KoinJavaComponent.inject(GetAllStaff.class);
    /**
     * Null until loadStaff finishes; a non-loaded result becomes an empty list, not null.
     */
    private ArrayList<Staff> staffList;
    private boolean staffLoaded = false;
    /**
     * Staff chosen in the filter dialog, also passed back as its preselection; null until a first
     * choice.
     */
    private ArrayList<Staff> filteredStaff;
    public Long tabItemsId = 0L;

    private void loadStaff() {
        // The continuation resumes on the main dispatcher, so staffList is written on the UI
        // thread.
        CoroutineBridge.runSuspend(this::fetchStaff, new Continuation<StaffState>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE.plus(Dispatchers.getMain());
            }

            @Override
            public void resumeWith(@NonNull Object result) {
                if (result instanceof StaffState.LoadedState) {
                    StaffState.LoadedState staffState = (StaffState.LoadedState) result;
                    staffList = new ArrayList<Staff>(StaffMappingKt.toStaffList(staffState.getStaffList()));
                } else {
                    staffList = new ArrayList<Staff>();
                }
            }
        });
    }

    /**
     * Bridges the suspending use case: it returns either the result or a suspension marker, and
     * the continuation is resumed later in the second case.
     */
    private Object fetchStaff(Continuation continuation) {
        return allStaffLazy.getValue().invoke(Unit.INSTANCE, continuation);
    }

    private void scrollToPosition2(int position) {
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            getRecyclerView().getLayoutManager().scrollToPosition(position);
        }
    }

    @Override
    public void addDivider(RecyclerView rv) {
    }

    /**
     * Requests the next page for the provider's current date, since loadToday passes no date.
     */
    @Override
    protected void loadMore() {
        loadToday();
    }

    @Override
    protected boolean canLoadMore() {
        // Paging runs only when section headers are off.
        return !getProvider().isSectionHeaderEnabled();
    }

    @Override
    protected void createProvider() {
        // Reset so the first load from the new provider scrolls to its first available class.
        staffLoaded = false;
        setProvider(new ClassScheduleAdapterProvider(getActivity(), getSiteInfo(), mboTab, userIdentityLazy.getValue()));
    }

    @Override
    public void onLoaded(BaseAdapterProvider<?> provider, final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super.onLoaded(provider, adapter);
        // The flag only guards the one-time scroll; the adapter must be a ClassListAdapter.
        if (!staffLoaded) {
            staffLoaded = true;
            int scrollTo = ((ClassListAdapter) adapter).findFirstAvailablePosition();
            if (getView() != null) {
                // Posted so the scroll runs after the RecyclerView has laid out the new adapter.
                getView().post(() -> scrollToPosition2(scrollTo));
            }
        }
    }

    private final ItemPickerDialog.SelectionListener<Staff> staffFilterListener = new ItemPickerDialog.SelectionListener<Staff>() {
        @Override
        public void onItemsSelected(List<Staff> list) {
            // Copies the selection and pushes it to the adapter; with no adapter yet, the choice
            // stays only in filteredStaff.
            filteredStaff = new ArrayList<>(list);
            if (getAdapter() != null) {
                ((ClassListAdapter) getAdapter()).setStaffList(filteredStaff);
            }
        }
    };

    public void showStaffFilter() {
        // The dialog lists staffList with filteredStaff preselected and reports back through
        // staffFilterListener.
        ItemPickerDialog itemPickerDialog = ItemPickerDialog.newInstance(getString(R.string.select_staff), staffList, filteredStaff, 2, staffFilterListener);
        itemPickerDialog.setSearchEnabled(true);
        itemPickerDialog.show(getParentFragmentManager(), "ScheduleSingleDayEnrollments.DIALOG_STAFF_FILTER");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the support action bar so the activity no longer holds this view's toolbar.
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The filter dialog is found by the tag showStaffFilter uses and closed on pause.
        Fragment dialogFragment = getParentFragmentManager().findFragmentByTag("ScheduleSingleDayEnrollments.DIALOG_STAFF_FILTER");
        if (dialogFragment instanceof DialogFragment) {
            ((DialogFragment) dialogFragment).dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every return from the stopped state marks data stale, so onResume reloads.
        invalidateLoadTime();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStaff();
        // The argument defaults to 0 when missing.
        tabItemsId = getArguments() != null ? getArguments().getLong("TAB_ITEMS_ID") : 0L;
    }

    @Override
    public void onItemClick(Object item) {
        // Items must be ClassTypeObject, with a location giving both site ids.
        ClassTypeObject workout = (ClassTypeObject) item;
        View view = getView();
        if (view != null) {

            boolean fromReservations = true;
            // The class's booking status is mapped and checked for no-visit; the result goes to
            // the class detail screen.
            boolean isNoVisit = ScheduleItemKt.isNoVisit(ClassTypeObjectMapperKt.mapBookingStatus(workout));

            Navigation.findNavController(view).navigate(NavigationBookDirections.Companion.actionToClassDetail(
                    workout.getId(), workout.getLocation().getSiteId(), workout.getLocation().getSiteLocationId(),
                    isNoVisit, "schedule", fromReservations, false));
        }
    }
}

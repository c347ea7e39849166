/*
 * Base for schedule screens that show one day's classes from an adapter provider, which fetches
 * data and hands back a RecyclerView adapter. The site time zone is resolved in onCreate, and
 * every selected day is kept as midnight in that zone. onCreateView restores the saved day, and
 * creates the provider or reuses a retained one. Date picks and refreshes go through loadDate or
 * loadSchedule to provider.startRequest. The provider then calls back onLoaded or onError. onPause
 * detaches the provider's listener and context, and onResume reattaches them and reloads when the
 * base class reports the data as stale or empty.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;
import app.analytics.AnalyticsEventsKt;
import app.credentials.CredentialsManager;
import listener.ProviderListener;

import com.weldaza.fma.core.data.remote.model.Contact;
import com.weldaza.fma.model.MBOTab;
import com.weldaza.fma.views.fragments.adapters.providers.BaseAdapterProvider;
import com.weldaza.yogasenses.R;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

public abstract class ScheduleCalendarFragment<T extends BaseAdapterProvider<?>> extends ScheduleMainAbstract implements ProviderListener, BaseRecyclerAdapter.ItemClickListener {

    /**
     * Site credentials read once in onCreate; supplies the time zone and the gym contact used for
     * the activity title.
     */
    private CredentialsManager siteInfo;
    protected MBOTab mboTab;
    private T provider;
    /**
     * Site zone, or the device zone when the site has none; null until onCreate, so date methods
     * must not run earlier.
     */
    private ZoneId zoneId;
    /**
     * Day currently shown, kept in zoneId; loadDate and the restore path keep it at local
     * midnight.
     */
    private ZonedDateTime selectedTime;

    /**
     * Called when we need to load something without specifying a date.
     */
    protected void loadToday() {
        loadSchedule(null);
    }

    /**
     * A null date leaves the provider on whatever date it already holds, which is how loadToday
     * and paging reuse the current day.
     */
    protected void loadSchedule(ZonedDateTime dateTime) {
        // The blocking progress dialog appears only for plain loads; a swipe refresh or a
        // next-page load already shows its own indicator.
        if (!isRefreshing() && !getLoadingMore()) {
            getDialogHelper().showProgressDialog();
        }
        if (dateTime != null) {
            provider.setDate(dateTime);
        }
        provider.startRequest();
    }

    public T getProvider() {
        return provider;
    }

    public CredentialsManager getSiteInfo() {
        return siteInfo;
    }

    protected int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    /**
     * The picker reports UTC-midnight millis, so reading them in UTC yields exactly the calendar
     * day tapped, which loadDate then re-anchors at midnight in the site zone.
     */
    private void onDateSelected(Long date) {
        LocalDate selectedDate = Instant.ofEpochMilli(date)
                .atZone(ZoneId.of("UTC"))
                .toLocalDate();

        loadDate(selectedDate);

        // The tracked offset is counted in days from today, so 0 means today and 1 means tomorrow.
        AnalyticsEventsKt.trackDayStatus(
                "schedule",
                "menu",
                "completed",
                (int) ChronoUnit.DAYS.between(LocalDate.now(), selectedDate),
                selectedDate.getDayOfWeek().name().toLowerCase()
        );
    }

    private void bindCalendarPicker(MaterialDatePicker<Long> picker) {
        picker.addOnPositiveButtonClickListener(this::onDateSelected);
    }

    /**
     * Stores the day before loading so onRefresh, onResume and onSaveInstanceState all reuse it;
     * e.g. a picked day becomes 00:00 of that day in zoneId.
     */
    protected void loadDate(LocalDate localDate) {
        ZonedDateTime zonedDateTime = localDate.atStartOfDay(zoneId);
        selectedTime = zonedDateTime;
        loadSchedule(zonedDateTime);
    }

    /**
     * Wires the provider to this fragment and seeds it with selectedTime, so selectedTime must be
     * set beforehand (onCreateView does so before createProvider).
     */
    public void setProvider(T provider) {
        this.provider = provider;
        provider.setListener(this);
        provider.setDate(selectedTime);
    }

    /**
     * Requires zoneId, so callers must run after onCreate; the instant is kept and only the zone
     * changes.
     */
    public void setSelectedTime(ZonedDateTime selectedTime) {
        this.selectedTime = selectedTime.withZoneSameInstant(zoneId);
    }

    /**
     * Must build the provider and pass it to setProvider; called from onCreateView only when no
     * provider is retained.
     */
    protected abstract void createProvider();

    @Override
    public void onError(BaseAdapterProvider<?> provider, String error) {
        // Clears the dialog, the paging flag and the swipe spinner, so the next scroll or pull can
        // start a new request.
        updateVisibility();

        // There was a error with the request.
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showNetworkErrorDialog();
        setLoadingMore(false);
        setRefreshing(false);
    }

    @Override
    public void onLoaded(BaseAdapterProvider<?> provider, final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // Resets the staleness clock that needsReload checks on resume.
        recordLoadTime();
        // Only the first adapter is installed and given the click listener; later loads are
        // expected to update that same adapter, and it must be a BaseRecyclerAdapter.
        if (getAdapter() == null) {
            setAdapter(adapter);
            ((BaseRecyclerAdapter) adapter).setItemClickListener(this);
        }
        updateVisibility();
        getDialogHelper().dismissProgressDialog();
        setLoadingMore(false);
        setRefreshing(false);
    }

    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zone id from the site must be a valid region or offset id, or ZoneId.of throws.
        siteInfo = getFmaApplication().getCredentialsManager();
        if (siteInfo.getTimeZoneId() != null) {
            zoneId = ZoneId.of(siteInfo.getTimeZoneId());
        } else {
            zoneId = ZoneId.systemDefault();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(getLayoutId(), container, false);
        Contact defaultContact = null;
        if (siteInfo != null && siteInfo.getGymInfo() != null) {
            defaultContact = siteInfo.getGymInfo().getContact();
        }
        // Sets the activity title from the gym contact when one is known; otherwise the title
        // stays as it is.
        if (defaultContact != null) {
            if (getActivity() != null) {
                getActivity().setTitle(defaultContact.getTitle());
            }
        }

        Bundle args = getArguments();
        if (args != null) {
            if (mboTab == null) {
                // Create one if this is retained
                mboTab = new MBOTab();
            }
            mboTab.setProgramIDs(args.getString("ScheduleMainAbstract.ARG_PROGRAM_IDS"));
        }
        // Defaults to the current moment in the site zone; the saved day below replaces it on
        // recreation.
        selectedTime = ZonedDateTime.now().withZoneSameInstant(zoneId);
        // Restore state
        if (savedInstanceState != null) {
            // Restore the selected calendar date
            long savedCalendarDate = savedInstanceState.getLong("ScheduleMainAbstract.SAVED_CALENDAR_DATE", -1);
            if (savedCalendarDate != -1) {
                // Truncates the saved instant to midnight of its day in the site zone, e.g. 14:30
                // becomes 00:00 of the same day.
                selectedTime = Instant.ofEpochMilli(savedCalendarDate)
                        .atZone(zoneId)
                        .toLocalDate().atStartOfDay(zoneId);
            }
        }
        // The adapter provider is retained.
        if (provider == null) {
            createProvider();
        } else {
            // A retained provider still holds the old tab, so it is handed the one rebuilt from
            // the arguments.
            provider.setMboTab(mboTab);
        }

        MaterialDatePicker<Long> fragment = (MaterialDatePicker<Long>) getChildFragmentManager()
                .findFragmentByTag("CALENDAR_PICKER_FRAGMENT_TAG");
        // After recreation the picker fragment comes back without its click listener, so it is
        // rebound here to keep day selection working.
        if (fragment != null) {
            bindCalendarPicker(fragment);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels before detaching so no result arrives for a paused fragment; the null context
        // stops the provider keeping the activity.
        getProvider().cancel();
        getDialogHelper().dismissProgressDialog();
        getProvider().setListener(null);
        getProvider().setContext(null);
    }

    @Override
    public void onRefresh() {
        loadSchedule(selectedTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        T provider = getProvider();
        // Restores what onPause removed and hands the provider the adapter already on screen so it
        // refills that one.
        if (provider != null) {
            provider.setListener(this);
            provider.setContext(getActivity());
            RecyclerView.Adapter<?> adapter = getAdapter();
            if (adapter != null) {
                provider.setAdapter(adapter);
            }
        }

        // Reloads the kept day when data is older than the reload interval or the list is empty.
        if (needsReload()) {
            loadSchedule(selectedTime);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("ScheduleMainAbstract.SAVED_MBO_TAB", mboTab);
        if (selectedTime != null) {
            // Stored as epoch millis; onCreateView turns it back into midnight in the site zone.
            outState.putLong("ScheduleMainAbstract.SAVED_CALENDAR_DATE", selectedTime.toInstant().toEpochMilli());
        }

        super.onSaveInstanceState(outState);
    }
}

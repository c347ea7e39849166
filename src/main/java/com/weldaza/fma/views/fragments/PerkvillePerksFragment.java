/*
 * Shows a list of perks passed in through navigation arguments, and can reload them from the
 * network on a pull-to-refresh. The perks field is shared state: onCreateView fills it from the
 * arguments, onPerksLoaded replaces it with server data, and both onResume and onPerksLoaded hand
 * it to sortAndShowPerks. That method sorts and prunes the same list in place, then builds a fresh
 * adapter. The pending request is kept in a field so that a new refresh or onPause can cancel it.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.weldaza.fma.model.PKVGetPerksResponse;
import com.weldaza.fma.model.Perk;
import com.weldaza.fma.model.enums.PerkSortOrder;
import com.weldaza.fma.model.filters.PerkFilters;
import com.weldaza.yogasenses.R;
import com.galrelor.data.services.DataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;

import org.koin.java.KoinJavaComponent;

import adapter.BaseRecyclerAdapter;
import adapter.PerkAdapter;
import app.credentials.CredentialsManager;
import app.network.request.GetPerksRequest;

public class PerkvillePerksFragment extends ScheduleMainAbstract {

    /**
     * Resolved by Koin on first use through getDataService, not when the fragment is constructed.
     */
    private final Lazy<DataService> dataService = KoinJavaComponent.inject(DataService.class);
    /**
     * The perks request still in flight, or null; it is kept so it can be cancelled.
     */
    private GetPerksRequest request;
    private List<Perk> perks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_perkville_perks, container, false);
        Bundle extras = getArguments();

        if (extras != null) {
            PerkvillePerksFragmentArgs args = PerkvillePerksFragmentArgs.fromBundle(extras);
            // Copied into a mutable list because sortAndShowPerks sorts it and removes filtered
            // entries through its iterator.
            perks = ArraysKt.toMutableList(args.getPerks());
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onRefresh() {
        refreshPerks();
    }

    @Override
    public void onResume() {
        super.onResume();
        sortAndShowPerks(perks);
    }

    private void refreshPerks() {
        // Get authorization token and site ID
        final CredentialsManager credentialsManager = CredentialsManager.getInstance(getContext());
        String authToken = credentialsManager.getUserToken();
        String siteId = getDataService().getSiteId("");
        if (request != null) {
            request.cancel();
        }

        // During a pull-to-refresh the swipe indicator already shows progress, so the dialog
        // appears only for other refreshes.
        if (!isRefreshing()) {
            getDialogHelper().showProgressDialog();
        }

        request = new GetPerksRequest(siteId, authToken,
                response -> onPerksLoaded(response),
                error -> onPerksError(error));

        request.enqueue();
    }

    private DataService getDataService() {
        return dataService.getValue();
    }

    private void onPerksLoaded(PKVGetPerksResponse response) {
        // A null or unsuccessful response leaves the current perks in place, while the dialog and
        // the refresh indicator are cleared in either case.
        if (response != null && response.isSuccess()) {
            perks = new ArrayList<>(response.getPerks());
            sortAndShowPerks(perks);
        }
        getDialogHelper().dismissProgressDialog();
        setRefreshing(false);
    }

    private void onPerksError(VolleyError error) {
        getDialogHelper().dismissProgressDialog();
        setRefreshing(false);
        getDialogHelper().showErrorDialog(error);
    }

    private void sortAndShowPerks(List<Perk> perks) {
        List<Perk> earnPerks = new ArrayList<>();
        List<Perk> pointPerks = new ArrayList<>();

        // Sort in descending order by points
        Collections.sort(perks, PerkSortOrder.POINT_DESC.getComparator());

        // Removing through the iterator also removes filtered perks from the list that was passed
        // in, so filtered perks in the field stay gone on later resumes. Perks that are neither
        // earn nor redeem stay in the list but are not shown.
        for (Iterator<Perk> iter = perks.iterator(); iter.hasNext(); ) {
            Perk perk = iter.next();

            if (PerkFilters.filterValues(perk)) {
                // Remove all perks that should be filtered out before making UI changes...
                iter.remove();
                continue;
            }

            if (perk.isEarn()) {
                earnPerks.add(perk);
            } else if (perk.isRedeem()) {
                pointPerks.add(perk);
            }
        }

        // Sort in ascending order by points
        Collections.sort(pointPerks, PerkSortOrder.POINT_ASC.getComparator());

        // Redeem perks are sorted again in ascending order, while earn perks keep the descending
        // order from the first sort. The adapter lists redeem perks first, then earn perks. For
        // example, with redeem points 50, 200 and 100 and earn points 30 and 80, the order shown
        // is 50, 100, 200, 80, 30.
        BaseRecyclerAdapter adapter = new PerkAdapter(getActivity(), null);
        adapter.addAll(pointPerks);
        adapter.addAll(earnPerks);
        setAdapter(adapter);

    }
}

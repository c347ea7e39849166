/*
 * Loads the user's vouchers from the network each time the screen resumes or the user pulls to
 * refresh, and lists them sorted by expiration date. The current request is held in a field: a new
 * refresh cancels the previous one, and onPause cancels and clears it. The success and error
 * callbacks both close the progress dialog and stop the refresh indicator.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.weldaza.fma.model.PKVGetVouchersResponse;
import com.weldaza.fma.model.enums.PKVVoucherSortOrder;
import com.weldaza.yogasenses.R;
import com.galrelor.data.services.DataService;

import java.util.Collections;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import app.network.request.GetVouchersRequest;

import adapter.VoucherListAdapter;
import app.credentials.CredentialsManager;

public class PerkvilleVouchersFragment extends ScheduleMainAbstract {

    private final Lazy<DataService> dataService = KoinJavaComponent.inject(DataService.class);
    private GetVouchersRequest request;

    /**
     * Overridden as a no-op, so no divider is added to the voucher list.
     */
    @Override
    public void addDivider(RecyclerView recyclerView) {
        // No divider
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_perkville_vouchers, container, false);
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
        refreshVouchers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list, including when the redeem screen's success dialog
        // navigates here.
        onRefresh();
    }

    private DataService getDataService() {
        return dataService.getValue();
    }

    private void refreshVouchers() {
        // The progress dialog is skipped while a pull-to-refresh is running, because the swipe
        // indicator shows progress then.
        if (!isRefreshing()) {
            getDialogHelper().showProgressDialog();
        }

        final CredentialsManager credentialsManager = CredentialsManager.getInstance(getContext());
        String authToken = credentialsManager.getUserToken();
        String siteId = getDataService().getSiteId("");
        if (request != null) {
            request.cancel();
        }

        if (!isRefreshing()) {
            getDialogHelper().showProgressDialog();
        }

        this.request = new GetVouchersRequest(siteId, authToken,
                response -> onVouchersLoaded(response),
                error -> onVouchersError(error));

        request.enqueue();
    }

    private void onVouchersLoaded(PKVGetVouchersResponse response) {
        // A null or failed response leaves the current adapter and its vouchers in place.
        if (response != null && response.isSuccess()) {
            // The expanded voucher list from the response, taken as a raw list and sorted in place
            // below.
            List vouchers = response.getExpanded();

            // Replaced even with no vouchers, so none that are gone stay shown.
            // Sort list by voucher expiration date before display
            Collections.sort(vouchers, PKVVoucherSortOrder.EXP_DATE_ASC.getComparator());
            VoucherListAdapter adapter = new VoucherListAdapter(getActivity(), vouchers);
            setAdapter(adapter);
        }
        getDialogHelper().dismissProgressDialog();
        setRefreshing(false);
    }

    private void onVouchersError(VolleyError error) {
        getDialogHelper().dismissProgressDialog();
        setRefreshing(false);
        getDialogHelper().showErrorDialog(error);
    }
}

/*
 * Lets the user pick a perk to redeem from the perks and the user entity passed in navigation
 * arguments, and redeems it over the network. onResume keeps only the redeemable perks, sorts them
 * by ascending points and installs an adapter whose clicks come back to onItemClick. A click opens
 * a confirmation dialog, and only its positive button leads to redeemPerk, which sends the
 * request. onRedeemResponse or onRedeemError then dismisses the progress dialog and reports the
 * result. On success, the OK button of the success dialog navigates to the vouchers screen.
 */
package com.weldaza.fma.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import dialogs.RedeemConfirmationDialog;

import com.android.volley.VolleyError;
import com.weldaza.fma.model.PKVEntity;
import com.weldaza.fma.model.PKVErrorCode;
import com.weldaza.fma.model.PKVRedeemPointsResponse;
import com.weldaza.fma.model.Perk;
import com.weldaza.fma.model.enums.PerkSortOrder;
import com.weldaza.fma.util.AlertDialogHelper;
import com.weldaza.yogasenses.R;
import com.galrelor.data.services.DataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;

import org.koin.java.KoinJavaComponent;

import app.network.request.RedeemPointsRequest;

import adapter.BaseRecyclerAdapter;
import adapter.PerkAdapter;
import app.credentials.CredentialsManager;

public class PerkvilleRedeemFragment extends ScheduleMainAbstract implements BaseRecyclerAdapter.ItemClickListener<Perk> {

    private final Lazy<DataService> dataService = KoinJavaComponent.inject(DataService.class);
    /**
     * Perks from the navigation arguments; loadRedeemablePerks reads this list but does not
     * reorder it.
     */
    private List<Perk> redeemablePerks;
    /**
     * User entity that is passed to the confirmation dialog together with the chosen perk.
     */
    private PKVEntity entity;
    /**
     * The redeem request still in flight, or null; onPause cancels it and clears it.
     */
    private RedeemPointsRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_perkville_redeem, container, false);
        Bundle extras = getArguments();

        if (extras != null) {
            PerkvilleRedeemFragmentArgs args = PerkvilleRedeemFragmentArgs.fromBundle(extras);
            redeemablePerks = ArraysKt.toMutableList(args.getPerks());
            entity = args.getUserEntity();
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
    public void onResume() {
        super.onResume();
        loadRedeemablePerks(redeemablePerks);
    }

    /**
     * Always returns false; the fragment does nothing with the submitted text.
     */
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onItemClick(Perk obj) {
        // Null items from the adapter are ignored, so no dialog opens for them.
        if (obj != null) {
            showRedeemConfirmation(obj);
        }
    }

    private void showRedeemConfirmation(Perk perk) {
        // The dialog callback carries only the dialog and the pressed button, so the perk is
        // captured in the lambda for onRedeemConfirmed.
        RedeemConfirmationDialog redeemConfirmation = RedeemConfirmationDialog.newInstance(R.string.pkv_redeem_points, entity, perk,
                (dialogInterface, i) -> onRedeemConfirmed(perk, dialogInterface, i));
        AlertDialogHelper.showDialogFragment(getActivity(), redeemConfirmation);
    }

    private DataService getDataService() {
        return dataService.getValue();
    }

    private void onRedeemConfirmed(Perk perk, DialogInterface dialog, int which) {
        // Any other button closes the dialog without sending a request.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            redeemPerk(perk);
        }
    }

    private void onVoucherDialogOk(DialogInterface dialog, int which) {
        NavController navController = FragmentKt.findNavController(this);
        // Reached only from the OK button of the success dialog shown in onRedeemResponse.
        navController.navigate(PerkvilleRedeemFragmentDirections.Companion.actionToVouchers());
    }

    private void onRedeemResponse(PKVRedeemPointsResponse response) {
        // Dismissed first so that every branch below, including the early return, leaves no
        // progress dialog showing.
        getDialogHelper().dismissProgressDialog();

        if (response != null) {
            if (response.isSuccess()) {
                String message = getString(R.string.pkv_voucher_created);
                getDialogHelper().showSuccessDialog(message, (dialog, which) -> onVoucherDialogOk(dialog, which));
            } else {
                List<PKVErrorCode> errors = response.getErrors();
                // A failed response with no error codes is handled like a null response and shows
                // the generic server data error.
                if (errors == null || errors.isEmpty()) {
                    getDialogHelper().showThrowableDialog(getString(R.string.dialog_error_title), new Throwable(getString(R.string.server_data_error)));
                    return;
                }
                // Only the first error code is shown. Its server message is replaced by a local
                // string when the code means the user lacks points.
                PKVErrorCode error = errors.get(0);
                String message = error.getMessage();

                // Check for special error cases to override message
                if (error.getCodeType() == PKVErrorCode.PKVErrorCodes.PKVNotEnoughPointsError) {
                    // Not enough points
                    message = getString(R.string.pkv_voucher_message_not_enough);
                }

                getDialogHelper().showThrowableDialog(getString(R.string.dialog_error_title), new Throwable(message));
            }
        } else {
            getDialogHelper().showThrowableDialog(getString(R.string.dialog_error_title), new Throwable(getString(R.string.server_data_error)));
        }
    }

    private void onRedeemError(VolleyError error) {
        getDialogHelper().dismissProgressDialog();
        getDialogHelper().showErrorDialog(error);
    }

    private void loadRedeemablePerks(List<Perk> perks) {
        // Built as a new list so that sorting does not reorder redeemablePerks; only perks whose
        // isRedeem is true are kept.
        List<Perk> redeemList = new ArrayList<>();

        for (Perk perk : perks) {
            if (perk.isRedeem()) {
                redeemList.add(perk);
            }
        }

        // Sort in ascending order by points
        Collections.sort(redeemList, PerkSortOrder.POINT_ASC.getComparator());
        BaseRecyclerAdapter<Perk> adapter = new PerkAdapter(getActivity(), redeemList);
        adapter.setItemClickListener(this);
        setAdapter(adapter);
    }

    private void redeemPerk(Perk perk) {
        // Cancels any earlier redeem that is still pending before the field is replaced.
        if (request != null) {
            request.cancel();
        }

        getDialogHelper().showProgressDialog();

        // Get authorization token, site ID, and perkId
        final CredentialsManager credentialsManager = CredentialsManager.getInstance(getContext());
        String authToken = credentialsManager.getUserToken();
        String siteId = getDataService().getSiteId("");
        // The perk id is sent as its decimal string form.
        String perkId = String.valueOf(perk.getId());

        request = new RedeemPointsRequest(siteId, authToken, perkId,
                response -> onRedeemResponse(response),
                error -> onRedeemError(error));

        request.enqueue();
    }
}

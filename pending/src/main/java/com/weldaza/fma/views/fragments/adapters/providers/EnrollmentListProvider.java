package com.weldaza.fma.views.fragments.adapters.providers;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.GetEnrollmentsResponse;
import com.weldaza.fma.model.MBOTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import domain.CartDomainInteractor;

import params.RequestParams;

import requests.GetEnrollmentsRequest;

import adapter.EnrollmentListAdapter;

/**
 * Loads enrollments for the tab's programs starting at `date` and shows them in an
 * EnrollmentListAdapter, sorted by class schedule date.
 */
public class EnrollmentListProvider extends BaseAdapterProvider<GetEnrollmentsResponse> {

    public EnrollmentListProvider(Context context, MBOTab tab) {
        super(context, tab);
    }

    @Override
    protected String getErrorMessage(Exception exception) {
        return exception.getMessage();
    }

    @Override
    public void startRequest() {
        // The base setup runs before the request built by createRequest() is executed.
        super.startRequest();
        ((CartDomainInteractor) getRequest()).execute();
    }

    @Override
    protected CartDomainInteractor<RequestParams.GetEnrollmentsParams, GetEnrollmentsResponse> createRequest() {
        // Passes a new Date taken from the same instant as `date`.
        return new GetEnrollmentsRequest(Date.from(date.toInstant()), getmMboTab().getProgramIDs(), this, this);
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> buildAdapter(GetEnrollmentsResponse response) {
        // Sorts the response's own list in place, so the response keeps this order. The cast
        // requires getEnrollments() to return an ArrayList.
        ArrayList list = (ArrayList) response.getEnrollments();
        Collections.sort(list, GetEnrollmentsResponse.getClassScheduleByDate());
        // Reuses the existing adapter when there is one. Clearing before adding makes a refresh
        // replace the rows instead of appending duplicates.
        RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = getAdapter();
        if(adapter == null) {
            adapter = new EnrollmentListAdapter(getContext(), new ArrayList<>());
        }
        EnrollmentListAdapter enrollmentListAdapter = (EnrollmentListAdapter) adapter;
        enrollmentListAdapter.clearItems();
        enrollmentListAdapter.addItems(list);
        return adapter;
    }

}

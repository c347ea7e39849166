/*
 * Loads the enrollments for the provider's date and its tab's program IDs through a
 * GetEnrollmentsRequest, then turns the response into a list adapter. createRequest builds the
 * request and startRequest runs the base setup before executing it. When a response arrives,
 * createAdapter sorts the enrollments and puts them into an EnrollmentListAdapter, reusing the
 * current adapter when there is one.
 */
package com.weldaza.fma.views.fragments.adapters.providers;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.GetEnrollmentsResponse;
import com.weldaza.fma.model.MBOTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import requests.GetEnrollmentsRequest;
import requests.LorreNorXmlRequest;

import adapter.EnrollmentListAdapter;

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
        // The base startRequest runs first, so its setup is done before the request is executed.
        super.startRequest();
        ((LorreNorXmlRequest) getRequest()).execute();
    }

    @Override
    protected LorreNorXmlRequest<GetEnrollmentsResponse> createRequest() {
        // The provider's date is converted to a java.util.Date through its Instant, and this
        // provider is passed in both callback positions.
        return new GetEnrollmentsRequest(Date.from(getDate().toInstant()), getMboTab().getProgramIDs(), this, this);
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter(GetEnrollmentsResponse response) {
        ArrayList list = (ArrayList) response.getEnrollments();
        // The sort happens in place on the response's own list, using the comparator that
        // GetEnrollmentsResponse supplies.
        Collections.sort(list, GetEnrollmentsResponse.getClassScheduleByDate());
        RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = getAdapter();
        if(adapter == null) {
            adapter = new EnrollmentListAdapter(getContext(), new ArrayList<>());
        }
        EnrollmentListAdapter enrollmentListAdapter = (EnrollmentListAdapter) adapter;
        // Clearing before adding replaces the rows instead of appending, so a reused adapter shows
        // only the latest response.
        enrollmentListAdapter.clear();
        enrollmentListAdapter.addAll(list);
        return adapter;
    }

}

/*
 * Counts Volley requests registered through track and reports back through a RequestCallback.
 * onAllFinished is called once every tracked request has responded; onError is called for the
 * first failure, after which the remaining requests are cancelled. Callers attach the listeners
 * from getResponseListener and getErrorListener to their requests, so the shared counter, request
 * list and idle flag change as responses arrive.
 */
package com.weldaza.fma.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import requests.RequestHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PendingRequestTracker {

    public interface RequestCallback {
        public void onError(VolleyError error);
        public void onAllFinished();
    }

    private final RequestCallback callback;
    private final List<Request<?>> requests;
    private final AtomicInteger activeCount = new AtomicInteger();
    /**
     * Stays true until the first error. While it is false, later errors and onAllFinished are
     * suppressed until cancelAll resets it.
     */
    private final AtomicBoolean idle = new AtomicBoolean(true);
    private Response.ErrorListener errorListener;
    /**
     * 30 second timeout, one retry and backoff multiplier 1, applied to every tracked request.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1f);

    public PendingRequestTracker(RequestCallback callback) {

        this.callback = callback;
        this.requests = Collections.synchronizedList(new ArrayList<>());

    }

    private void onRequestError(VolleyError error) {

        if (idle.get()) {

            callback.onError(error);
            cancelAll();

        }

        // Runs after cancelAll has set the flag to true, so the tracker is left non-idle after an
        // error.
        idle.set(false);

    }

    private void onResponse(Object response) {

        onRequestFinished();

    }

    /**
     * Must be called before the request can respond. Two tracked requests give a count of 2, and
     * onAllFinished fires only when the second response brings it to 0. Without a callback nothing
     * is tracked.
     */
    public void track(RequestHandle<?> request) {

        if (callback != null) {

            activeCount.incrementAndGet();
            request.setRetryPolicy(retryPolicy);
            requests.add(request);

        }

    }

    public synchronized void cancelAll() {

        for(Request<?> request: requests) {

            if (!request.isCanceled()) {

                request.cancel();

            }

        }

        requests.clear();
        activeCount.set(0);
        idle.set(true);

    }

    /**
     * Created once and cached, so every request shares one listener instance.
     */
    public synchronized Response.ErrorListener getErrorListener() {

        if (errorListener == null) {

            errorListener = PendingRequestTracker.this::onRequestError;

        }

        return errorListener;

    }

    public synchronized <T> Response.Listener<T> getResponseListener() {

        return PendingRequestTracker.this::onResponse;

    }

    /**
     * Fires onAllFinished when the count reaches zero or below, so a call with nothing tracked
     * also fires it.
     */
    public void onRequestFinished() {

        if (activeCount.decrementAndGet() <= 0 && idle.get()) {

            if (callback != null) {

                callback.onAllFinished();

            }

        }

    }

}

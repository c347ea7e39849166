package com.galrelor.android.auth.okhttp.domain.interactor.param

/** Cancels the calls in flight, e.g. when the session ends. */
interface Canceller {
    fun cancelAllCalls()
}

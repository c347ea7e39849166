/*
 * Loads one staff member through the GetStaff use case and exposes the outcome as LiveData for the
 * fragment and its layout. loadStaff raises the loading flag, runs the call in viewModelScope
 * wrapped by SuspendComposeResult, and on success publishes the entity and clears the error flag.
 * On failure, offline errors go to the shared message model's network error and any other error
 * becomes a refreshable empty-view message, then the error flag is set. Name and bio are derived
 * from the staff value, so each new value refreshes them.
 */
package com.weldaza.fma.feature.staff

import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.android.volley.NoConnectionError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import com.weldaza.yogasenses.R
import app.emptyview.EmptyViewData
import extensions.fullName
import kotlinx.coroutines.launch
import app.messaging.ErrorMessageViewModel
import app.staff.GetStaffParam

class StaffDetailViewModel(private val getStaff: GetStaff) : ViewModel() {

    /**
     * Shared with the fragment, which observes messages.done to request a reload.
     */
    val messages = ErrorMessageViewModel()

    private val _staffState = MutableLiveData<StaffEntity>()
    val staffState: LiveData<StaffEntity> = _staffState

    val staffName = staffState.map { it.toStaffName() }

    private val staffTitle: LiveData<String?> = staffState.map { it.toStaffTitle() }

    val bio: LiveData<Spanned> = staffState.map { it.toBio() }

    private val _loadingState = MutableLiveData(false)
    /**
     * Mapping with identity exposes a read-only LiveData over the mutable flag.
     */
    val loadingState: LiveData<Boolean> = _loadingState.map { it }

    private val _errorState = MutableLiveData(false)
    val hasError: LiveData<Boolean> = _errorState.map { it }

    fun loadStaff(staffId: Long, siteId: String) {
        // Posted, so observers get true on a later main-thread pass, not synchronously.
        _loadingState.postValue(true)
        viewModelScope.launch {
            val result = SuspendComposeResult {
                getStaff(GetStaffParam(staffId, siteId))
            }
            when (result) {
                is ApiResult.ApiResultSuccess -> {
                    _staffState.postValue(result.value)
                    _errorState.postValue(false)
                }
                is ApiResult.ApiResultError -> {
                    // Both the app's NoNetworkException and Volley's NoConnectionError count as
                    // offline.
                    when (result.error) {
                        is NoNetworkException,
                        is NoConnectionError -> {
                            messages.showNetworkError()
                        }
                        else -> {
                            messages.showMessage(
                                EmptyViewData(
                                    header = R.string.class_detail_loading_error,
                                    showRefreshButton = true,
                                )
                            )
                        }
                    }
                    _errorState.postValue(true)
                }
            }
            // Reached after either branch, so the loading flag is cleared on failure as well as
            // success.
            _loadingState.postValue(false)
        }
    }

    private fun StaffEntity.toStaffName() = fullName()

    /**
     * A null bio becomes an empty Spanned; compact mode places block elements on single line
     * breaks.
     */
    private fun StaffEntity.toBio(): Spanned = HtmlCompat.fromHtml(
        this.bio ?: "",
        HtmlCompat.FROM_HTML_MODE_COMPACT
    )

    private fun StaffEntity.toStaffTitle(): String? = this.imageUrl
}

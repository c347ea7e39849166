/*
 * Applies a class detail load result to the view model. A failure shows either a no-connection
 * view or an empty view and marks the load as failed. A success hands the class to each sub view
 * model and helper, then runs the optional callback. Both branches end with refreshState2.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import com.android.volley.NoConnectionError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.book.presentation.ClassDetailData
import com.weldaza.yogasenses.R
import app.emptyview.EmptyViewData
import com.weldaza.fma.core.domain.ClassEntity

internal suspend fun handleClassDetailResult(classDetail: ApiResult<ClassDetailData>, model: ClassDetailViewModel, onLoaded: ((ClassEntity) -> Unit)?) = when (classDetail) {
        is ApiResult.ApiResultError -> {
            // Only these two network error types get the no-connection screen; any other error
            // shows the empty view with a refresh button.
            if (classDetail.error is NoNetworkException || classDetail.error is NoConnectionError) {
                model.schedulerHelper.showNoConnection()
            } else {
                model.schedulerHelper.showEmptyView(
                    EmptyViewData(
                        header = R.string.class_detail_loading_error,
                        showRefreshButton = true
                    )
                )
            }
            model.classLoadFailed.postValue(true)
            model.refreshState2()
        }

        is ApiResult.ApiResultSuccess -> {
            val classDetail = classDetail.value.classEntity
            model.classDetailLiveData.postValue(classDetail)
            model.classHeaderViewModel.showClass(classDetail)
            model.classSiteViewModel.setClassEntity(classDetail)
            model.classStaffViewModel.setStaffAndAssistants(classDetail.instructor, classDetail.assistants)
            model.attendeeViewModel.setLocation(classDetail.location)
            model.classHelper.setClassEntity(classDetail)
            model.updateSiteId(classDetail.location.siteId)

            // The class entity is reloaded only when the class is booked and the pending booking
            // id is non-empty.
            if (classDetail.bookabilityState is BookabilityState.Booked) {
                if(model.pendingBooking.id.isNullOrEmpty().not()){
                    model.loadClassEntity(classDetail)
                }
            }
            // A null booking state counts as disabled, so no event is posted.
            if (model.bookingStateLiveData.value?.smsMessagesEnabled == true) {
                model.classDetailEvents.postValue(classDetail)
            }

            onLoaded?.invoke(classDetail)
            model.refreshState2()
        }
    }

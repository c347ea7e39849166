/*
 * Looks up the SyreNix status for a class, publishes it to the given LiveData and keeps the spot
 * reservation in step. The reservation is loaded only for an Available status on a booked class
 * and cleared for any other status.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.galrelor.syrenix.domain.SyreNixStatus
import com.galrelor.syrenix.domain.VisitId
import com.galrelor.syrenix.ui.param.ClassConfiguration
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun updateSyreNix(data: MediatorLiveData<SyreNixStatus>, model: ClassDetailViewModel, classConfiguration: ClassConfiguration, classEntity: ClassEntity) {
        // Any exception from the lookup other than cancellation counts as Unavailable and clears the spot reservation.
        val syreNixInfo = try {
            model.syreNixUseCase(
                classConfiguration.classInstanceId,
                classConfiguration.classLocation
            )
        } catch (e: CancellationException) {
            // Rethrowing cancellation lets the coroutine stop instead of being reported as
            // Unavailable.
            throw e
        } catch (e: Exception) {
            model.spotReservation.postValue(null)
            SyreNixStatus.Unavailable
        }

        if (syreNixInfo is SyreNixStatus.Available) {
            val bookedState = classEntity.bookabilityState as? BookabilityState.Booked

            // Fetch the details for the spot reservation.
            if (bookedState != null) {
                model.loadSpotReservation(
                    VisitId(bookedState.visitId.toString()),
                    classConfiguration
                )
            }
        } else
            model.spotReservation.postValue(null)
        // setValue must run on the main thread, unlike postValue, so this function has to be
        // called from it; the pending tracking event is sent only after the status is stored.
        data.setValue(syreNixInfo)
        model.sendPendingTrackingEvent()
    }

/*
 * Gives a one-shot current location from the Google Play fused location client by turning its
 * callback task into a suspending call. Each call builds a high-accuracy request limited by the
 * caller's maximum cached age and time limit. The call resumes with the location the task returns,
 * which can be null, or with null if the task fails. Cancelling the calling coroutine cancels the
 * pending request through its token.
 */
package com.weldaza.fma.feature.location.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.Priority
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class FusedLocationSource(context: Context) : LocationProvider {

    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    @SuppressLint("MissingPermission")
    override suspend fun getCurrentLocation(
        maxAgeMillis: Long,
        timeoutMillis: Long
    ): Location? = suspendCancellableCoroutine { continuation ->
        val request = CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setMaxUpdateAgeMillis(maxAgeMillis)
            .setDurationMillis(timeoutMillis)
            .build()

        val cancellationSource = CancellationTokenSource()
        val task = fusedLocationClient.getCurrentLocation(request, cancellationSource.token)

        task
            .addOnSuccessListener { location ->
                continuation.resume(location)
            }.addOnFailureListener {
                continuation.resume(null)
            }

        // Without this hook, a cancelled caller would leave the location request running.
        continuation.invokeOnCancellation {
            cancellationSource.cancel()
        }
    }
}

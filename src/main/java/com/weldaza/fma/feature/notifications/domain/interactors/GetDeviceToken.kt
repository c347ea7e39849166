/*
 * Produces a flow of the device's messaging token. Any token cached in global preferences is
 * emitted first. Auto-init is then enabled, and a fresh token is requested from Firebase
 * Messaging. If Google Play Services is not available, null is emitted instead of a fresh token. A
 * successful fetch is written back under the same "deviceToken" key, so later collections can emit
 * it straight from the cache.
 */
package com.weldaza.fma.feature.notifications.domain.interactors

import android.content.Context
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.util.GlobalKeyPair
import com.weldaza.fma.util.GlobalPrefWriter
import com.weldaza.fma.util.StringPrefReader
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetDeviceToken(
    val context: Context,
    val getGlobalStringValue: StringPrefReader,
    val storeGlobalKeyValue: GlobalPrefWriter,
) : FlowUseCase<Unit, String?> {
    override fun invoke(param: Unit?): Flow<String?> = flow {
        getGlobalStringValue("deviceToken")?.let { emit(it) }

        // Make sure the API always auto initializes/instantiates the FirebaseMessaging instance
        if (!FirebaseMessaging.getInstance().isAutoInitEnabled) {
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
        }

        // Verify Google Play Services is available, otherwise emit no token
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            // A collector that reads the whole flow still receives the cached token before this
            // null.
            emit(null)
            return@flow
        }

        emit(fetchToken())
    }

    /**
     * suspendCoroutine wraps the Task callback, and each branch resumes once. A failed task or a
     * null result gives null rather than an exception.
     */
    private suspend fun fetchToken(): String? =
        suspendCoroutine { continuation ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    storeGlobalKeyValue(GlobalKeyPair("deviceToken", task.result.toString()))
                    continuation.resume(task.result)
                } else {
                    continuation.resume(null)
                }
            }
        }
}

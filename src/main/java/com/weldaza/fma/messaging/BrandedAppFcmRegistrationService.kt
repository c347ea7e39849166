/*
 * Turns a Firebase Messaging token into a device registration on the server. onHandleIntent picks
 * a path by which extra the intent carries: EXTRA_SEND_TOKEN fetches the current token
 * asynchronously and reaches sendTokenToServer through onTokenTaskComplete, while EXTRA_TOKEN
 * passes the carried token straight in. sendTokenToServer stores the token through the injected
 * writer, then on the IO dispatcher resolves a user id and sends a RegisterDeviceRequest only when
 * the gym id value is positive.
 */
package com.weldaza.fma.messaging

import android.app.IntentService
import android.content.Intent
import app.clock.TimeSource
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.util.FirebaseAnalyticsTracker
import com.weldaza.fma.util.GlobalKeyPair
import com.weldaza.fma.util.GlobalPrefWriter
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber
import app.units.InlineLong as Id
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import registration.RegisterDeviceRequest

class BrandedAppFcmRegistrationService : IntentService(
    BrandedAppFcmRegistrationService::class.java.simpleName,
) {
    private val gymIdStorage: TimeSource by KoinJavaComponent.inject(TimeSource::class.java, named("bma.gym_id.storage"))
    private val connectUserId: GetConnectUserId by KoinJavaComponent.inject(GetConnectUserId::class.java)
    private val userLoginStatus: GetUserLoginStatus by KoinJavaComponent.inject(GetUserLoginStatus::class.java)
    private val dispatchers: DispatcherProvider by KoinJavaComponent.inject(DispatcherProvider::class.java)
    private val deviceRegistrar: GlobalPrefWriter by KoinJavaComponent.inject(GlobalPrefWriter::class.java)

    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            // EXTRA_SEND_TOKEN is checked first, so an intent carrying both extras fetches a token
            // and ignores the carried one; a null intent or one with neither extra does nothing.
            if (it.hasExtra(EXTRA_SEND_TOKEN)) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    onTokenTaskComplete(task)
                }
            } else if (it.hasExtra(EXTRA_TOKEN)) {
                // A missing or null string value becomes "", and that empty token is still stored
                // and sent.
                val token = it.extras?.getString(EXTRA_TOKEN, "") ?: ""
                sendTokenToServer(token)
            }
        }
    }

    private fun onTokenTaskComplete(task: Task<*>) {
        if (task.isSuccessful) {
            // The callback fires after onHandleIntent has returned, so this runs outside the
            // worker thread of the IntentService.
            val token = task.result as String?
            Timber.d("Device Token Id %1\$s", token)
            // Send the token to the server
            sendTokenToServer(token!!)
        } else {
            Timber.d("Unable to fetch FCM Registration Token")
        }
    }

    private fun sendTokenToServer(token: String) {
        Timber.d("Device registered, registration id=%1\$s", token)

        val timeSource = gymIdStorage

        // The scope is created fresh and is not tied to the service lifecycle, so the registration
        // keeps running after the service stops.
        CoroutineScope(dispatchers.ioDispatcher).launch {
            deviceRegistrar(GlobalKeyPair("deviceToken", token))

            // The user id comes from connectUserId() when authenticated, Id.zero() otherwise, and
            // "" if either call throws. Each result is later passed through toString(), so the
            // request always receives a string.
            val userId = try {
                if (userLoginStatus.isAuthenticated()) {
                    connectUserId()
                } else {
                    Id.zero()
                }
            } catch (e: Exception) {
                // fall back to an empty user id
                ""
            }

            // The gym id is read from the TimeSource bound under the "bma.gym_id.storage" name.
            val gymId = timeSource.getElapsedMillis()
            // With a value of zero or less no request is made, but the token was already stored at
            // the start of the coroutine.
            if (gymId > 0) {
                val request = RegisterDeviceRequest(
                    gymId.toString(),
                    userId.toString(),
                    token,
                    {
                        Timber.d("Server registration complete: %1\$s", it)
                        // The analytics event is logged only on the success callback; a failure is
                        // only logged to Timber.
                        FirebaseAnalyticsTracker.getInstance().trackEvent("UserRegisteredOnGCM")
                    },
                    {
                        Timber.d("Server registration fail: %1\$s", it.message)
                    })
                request.execute()
            } else {
                Timber.d("Registration incomplete: Missing GymID")
            }
        }
    }

    companion object {
        internal const val EXTRA_SEND_TOKEN =
            "BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN"
        internal const val EXTRA_TOKEN = "BrandedAppFcmRegistrationService.EXTRA_TOKEN"
    }
}

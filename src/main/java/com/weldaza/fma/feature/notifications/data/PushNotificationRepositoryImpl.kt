/*
 * Implements push notification registration over the Retrofit API, using the Android context to
 * fill in device details. Both methods turn unsuccessful HTTP statuses and thrown exceptions into
 * failure values instead of letting errors escape.
 */
package com.weldaza.fma.feature.notifications.data

import android.content.Context
import app.notifications.LoadState
import app.notifications.NotificationResult
import registration.RecipientAddress
import registration.RegisterUserRequest
import java.util.TimeZone
import kotlin.coroutines.cancellation.CancellationException

class PushNotificationRepositoryImpl(
    private val pushNotificationService: PushNotificationApi,
    private val context: Context
): PushNotificationRepository {

    override suspend fun unregisterUser(mobileUserId: String): LoadState {
        return try {
            val response = pushNotificationService.deleteUser(mobileUserId)
            // Any non-2xx status gives Failed with no message, and success maps to Empty.
            if (response.isSuccessful) LoadState.Empty else LoadState.Failed()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoadState.Failed(e.message)
        }
    }

    override suspend fun registerUser(recipientAddress: RecipientAddress, deviceToken: String, includedCategories: List<String>?): NotificationResult {
        return try {
            val packageName = context.packageName
            // The first locale in the configuration's list is the preferred one, and toLanguageTag
            // turns it into a tag such as en-US.
            val locale = context.resources.configuration.locales[0]
            val languageTag = locale.toLanguageTag()
            // The default zone's ID, for example Europe/Berlin, is sent as is.
            val timeZone = TimeZone.getDefault().id
            val requestBody = RegisterUserRequest(
                applicationId = packageName,
                deviceLocale = languageTag,
                deviceTimeZone = timeZone,
                deviceToken = deviceToken,
                platform = "Android",
                recipientAddress = recipientAddress,
                sandbox = false,
                includedCategories = includedCategories)
            val response = pushNotificationService.createUser(requestBody)
            val mobileUserId = response.body()?.mobileUserId
            // Success needs a 2xx status and a non-empty id in the body, so a 200 with a missing
            // or empty mobileUserId still yields Failed.
            if (response.isSuccessful && mobileUserId != null && mobileUserId.isNotEmpty()) NotificationResult.Success(mobileUserId)
            else NotificationResult.Failed()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Network or parsing errors become Failed carrying the exception message, which may be
            // null.
            NotificationResult.Failed(e.message)
        }
    }

    companion object
}

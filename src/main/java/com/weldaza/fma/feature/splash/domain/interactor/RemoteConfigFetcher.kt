/*
 * Suspends the caller until Firebase Remote Config's fetchAndActivate completes. It then returns
 * the Boolean that RemoteConfigFetchListener resumes it with: false on failure, otherwise the task
 * result.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import com.weldaza.fma.core.domain.SuspendUseCase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.suspendCancellableCoroutine

class RemoteConfigFetcher(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : SuspendUseCase<Unit, Boolean> {

    override suspend fun invoke(param: Unit?): Boolean = suspendCancellableCoroutine { continuation ->
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigFetchListener(continuation))
    }
}

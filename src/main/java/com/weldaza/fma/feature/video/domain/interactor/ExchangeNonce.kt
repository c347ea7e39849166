/*
 * Yields a nonce only for authenticated users, returning null otherwise. It refreshes the access
 * token first, then asks the video repository for a fresh value and returns that value.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import app.video.VideoRepository

class ExchangeNonce internal constructor(
    private val getLoginStatus: GetUserLoginStatus,
    private val refreshAccessToken: RefreshAccessToken,
    private val videoRepository: VideoRepository
) : UseCase<Unit, String?> {

    override suspend fun invoke(param: Unit?): String? {
        if (!getLoginStatus.isAuthenticated()) return null
        refreshAccessToken()
        return videoRepository.refreshCache(300).value
    }

    companion object
}

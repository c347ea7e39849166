/*
 * Returns the account page Uri from the connected user profile repository, with no suspension and
 * no input.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import android.net.Uri
import app.datasource.ConnectUserProfileRepository
import com.weldaza.fma.core.domain.ParamResultFunction

class GetConnectUserProfileUri(
    private val connectUserProfileRepository: ConnectUserProfileRepository
) : ParamResultFunction<Unit, Uri> {
    /**
     * The param is never read, so null and Unit give the same result.
     */
    override fun invoke(param: Unit?): Uri {
        return connectUserProfileRepository.getAccountUrl()
    }
}

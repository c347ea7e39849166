/*
 * Forwards login params to the auth repository's updateToken and rejects a missing param.
 */
package com.weldaza.fma.feature.login.domain.interactor

import app.datasource.AuthRepository
import params.LoginParams
import com.weldaza.fma.core.domain.SuspendUseCase

/**
 * Logs in a user with the given login params.
 */
class SubmitLogin(
    private val passwordAuthorizationRepository: AuthRepository,
) : SuspendUseCase<LoginParams?, Unit> {

    override suspend operator fun invoke(param: LoginParams?) {
        // Null is allowed by the type but rejected at runtime with IllegalArgumentException before
        // the repository is touched.
        if (param == null) {
            throw IllegalArgumentException("Missing login params")
        }

        passwordAuthorizationRepository.updateToken(param)
    }
}

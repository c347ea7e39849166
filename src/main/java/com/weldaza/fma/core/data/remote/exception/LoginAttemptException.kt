/*
 * A ServerException that keeps its LoginError private and forwards only the cause, so its message
 * stays null.
 */
package com.weldaza.fma.core.data.remote.exception

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.LoginError2 as LoginError

@StabilityInferred(parameters = 0)
public class LoginAttemptException(
    private val loginError: LoginError,
    cause: Throwable?
) : ServerException(cause = cause)

/*
 * A ServerException that keeps its LoginFailure private and forwards only the cause, so its message
 * stays null.
 */
package com.weldaza.fma.core.data.remote.exception

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.LoginFailure

@StabilityInferred(parameters = 0)
public class LoginAttemptException(
    private val loginError: LoginFailure,
    cause: Throwable?
) : ServerException(cause = cause)

/*
 * Signals that renewing the user's access token failed, and keeps the renewal error as its cause.
 */
package com.weldaza.fma.core.domain.service.exception

class NoValidTokenException(cause: Throwable) :
    Exception("The user's access token was unable to be renewed.", cause)

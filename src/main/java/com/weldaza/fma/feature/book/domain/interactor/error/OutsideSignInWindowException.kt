package com.weldaza.fma.feature.book.domain.interactor.error

import com.weldaza.fma.core.data.remote.model.ResponseError
import com.weldaza.fma.exception.ApplicationException

/**
 * An exception identifying that the user is attempting to check-in outside of the allowable check-in window for a
 * class.
 *
 * @param responseError The server response error.
 */
class OutsideSignInWindowException(responseError: ResponseError, cause: Throwable?) :
    ApplicationException(
        "Outside Sign In Window",
        cause,
        responseError.errorCode.toString(),
        responseError.message
    )

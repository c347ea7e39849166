package com.weldaza.fma.feature.login.domain.interactor.exception

/** A third-party (OpenID) sign-in step failed; [cause] is the AppAuth error when there is one. */
class ThirdPartyAuthException(message: String, cause: Throwable? = null) : Exception(message, cause)

package com.weldaza.fma.feature.video.domain.interactor.error

/**
 * The server refused the videos (HTTP 403): the user's pass does not include on-demand video.
 */
class VideoPaywallError(cause: Throwable) : Exception(cause.message, cause)

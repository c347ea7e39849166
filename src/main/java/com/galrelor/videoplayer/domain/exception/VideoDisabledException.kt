package com.galrelor.videoplayer.domain.exception

/** Thrown when video playback is turned off for the studio. */
class VideoDisabledException(message: String? = null) : Exception(message)

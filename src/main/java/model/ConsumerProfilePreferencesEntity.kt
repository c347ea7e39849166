package model

/**
 * One page of a studio's videos (`GET network/{studioId}/videos`): the videos from [offset] and the
 * number of videos in all pages.
 */
data class ConsumerProfilePreferencesEntity(
    val videos: List<UseCase>? = null,
    val total: Int = 0,
    val offset: Int = 0,
    val limit: Int = 0,
)

/*
 * Supplies the selected studio id from a suspending call declared to throw VideoDisabledException.
 */
package app.video

import com.galrelor.videoplayer.domain.exception.VideoDisabledException

interface VideoPlaybackSource {
    @Throws(VideoDisabledException::class)
    suspend fun getSelectedStudioId(): Long
}

/*
 * Saves playback progress each time the position flow emits by asking the view model to store the
 * player's current position and duration. The emitted value itself is only logged.
 */
package com.weldaza.fma.feature.video

import logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

internal class PositionSaveCollector(private val model: VideoPlayerViewModel) : FlowCollector<Long> {
    override suspend fun emit(value: Long) = savePosition(value)

    private suspend fun savePosition(position: Long) {
        Logger2.tag("VideoTracker").debug("Saving video position $position")
        model.saveVideoPosition(model.videoId)
    }
}

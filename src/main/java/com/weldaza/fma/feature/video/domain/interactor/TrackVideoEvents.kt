/*
 * Turns player state changes for one video into PLAY, STOP and periodic STILL_WATCHING events,
 * sends each one through sendVideoEvent and emits the send results. invoke builds the pipeline. A
 * collector compares each state with the previous one to pick PLAY or STOP. flatMapLatest adds a
 * repeating still-watching timer after each PLAY and cancels that timer when the next event
 * arrives. A shared counter of PLAYs minus STOPs decides whether a final STOP must be sent when
 * collection is cancelled.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.DispatcherProvider
import com.galrelor.videoplayer.domain.VideoPlayEventEntity
import com.galrelor.videoplayer.domain.VideoPlayEventEntity.EventType
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import app.video2.PlaybackInfoProvider
import app.video2.PlayerPositionReader

/**
 * stillWatchingIntervalMs defaults to 60 * 1000 ms, so one STILL_WATCHING event follows each
 * minute of uninterrupted play.
 */
class TrackVideoEvents(
    private val getCurrentVideoPositionMillis: PlayerPositionReader,
    private val getPlaybackState: PlaybackInfoProvider,
    private val getVideoPlayerStateFlow: GetVideoPlayerStateFlow,
    private val sendVideoEvent: SendVideoEvent,
    private val dispatcherProvider: DispatcherProvider,
    private val getCurrentDateTime: UtcClock,
    private val stillWatchingIntervalMs: Long = 60 * 1000,
) : FlowUseCase<String?, ApiResult<VideoPlayEventEntity>> {

    /**
     * Stamps the event with the clock's time and the player's position in whole seconds, read at
     * creation time.
     */
    private fun createEventEntity(videoId: String, type: EventType) = VideoPlayEventEntity(
        getCurrentDateTime(),
        videoId,
        playSessionSeconds = getCurrentVideoPositionSeconds(),
        eventType = type
    )

    /**
     * The timer ticks on the default dispatcher, while building each entity (which reads the
     * player) runs on the main-thread dispatcher.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun createStillWatchingEvents(videoId: String) = flow {
        // Still watching events
        // Fires once per interval for as long as the coroutine is active
        while (currentCoroutineContext().isActive) {
            // The delay comes before the emit, so the first STILL_WATCHING event arrives one full
            // interval after PLAY, not immediately.
            delay(stillWatchingIntervalMs)
            emit(Unit)
        }
    }.flowOn(dispatcherProvider.defaultDispatcher)
        .map { createEventEntity(videoId, EventType.STILL_WATCHING) }
        .flowOn(dispatcherProvider.mainThreadDispatcher)

    private fun getCurrentVideoPositionSeconds(): Int {
        // The conversion truncates, so 1999 ms becomes 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(getCurrentVideoPositionMillis.position).toInt()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(param: String?): Flow<ApiResult<VideoPlayEventEntity>> {
        // A null id throws IllegalStateException here, before any flow is built.
        val videoId = param ?: error("No video id provided")
        // Incremented for each PLAY and decremented for each STOP, so it is positive while PLAYs
        // outnumber STOPs.
        val playStopLatch = AtomicInteger()
        return flow {
            // Seeding from the current playback info means a first non-playing state yields STOP
            // only if the player was already playing.
            var lastState = getPlaybackState.getPlaybackInfo()
            getVideoPlayerStateFlow().collect {
                val event = when {
                    // Every playing state produces a PLAY, even a repeated one, and each one
                    // increments the counter.
                    it.isPlaying -> {
                        playStopLatch.incrementAndGet()
                        createEventEntity(videoId, EventType.PLAY)
                    }
                    // STOP is produced only on a playing-to-not-playing transition; two
                    // non-playing states in a row produce nothing.
                    lastState.isPlaying -> {
                        playStopLatch.decrementAndGet()
                        createEventEntity(videoId, EventType.STOP)
                    }
                    else -> null
                }
                event?.let { emit(it) }
                lastState = it
            }
        }.flatMapLatest { event ->
            event.takeIf { it.eventType == EventType.PLAY }?.let {
                // A PLAY expands into itself followed by endless still-watching events; any other
                // event passes through once.
                flow {
                    emit(it)
                    emitAll(createStillWatchingEvents(videoId))
                }
            } ?: flowOf(event)
        }.flowOn(dispatcherProvider.mainThreadDispatcher)
            .map { sendVideoEvent(it) }
            .flowOn(dispatcherProvider.ioDispatcher)
            .onCompletion{
                with(it) {
                    if (this is CancellationException) {
                        // For example, PLAY, PLAY, STOP leaves 1 here, so a closing STOP is sent.
                        val stopLatch = playStopLatch.get()
                        // If there is still a play latch, create & send stop event
                        if (stopLatch > 0) {
                            // NonCancellable in GlobalScope lets the send finish even though the
                            // collecting coroutine is already cancelled.
                            GlobalScope.launch(NonCancellable + dispatcherProvider.ioDispatcher) {
                                val event = withContext(dispatcherProvider.mainThreadDispatcher) {
                                    createEventEntity(videoId, EventType.STOP)
                                }
                                sendVideoEvent(event)
                            }
                        }
                    }
                }
            }
    }

    companion object
}

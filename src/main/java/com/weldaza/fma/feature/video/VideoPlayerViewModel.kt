/*
 * Runs playback for one video screen. It owns the ExoPlayer, chooses a DASH, HLS or progressive
 * source for a URL and prepares it, exposes the play flag and the last saved state as LiveData,
 * and builds a share intent from the selected gym's details. On creation it starts reporting play
 * events, then saving positions, and it loads the gym data used for sharing. Positions are saved
 * through UpdateLastKnownVideoState both when the position flow emits and before a delayed pause.
 * The share data must finish loading before createShareIntent is called.
 */
package com.weldaza.fma.feature.video

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerPositionFlow
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.TrackVideoEvents
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import com.weldaza.fma.util.ShareIntentBuilder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.weldaza.yogasenses.R
import app.video.VideoPlayerState
import app.video.VideoState
import com.google.android.exoplayer2.util.Util
import params.VideoPlaybackState
import logging.Logger2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class VideoPlayerViewModel(
    internal val videoId: String,
    private val videoPlayer: ExoPlayer,
    private val updateLastKnownVideoState: UpdateLastKnownVideoState,
    private val getLastKnownVideoState: GetLastKnownVideoState,
    private val getGymInfo: GetSelectedGymInfo,
    private val dataSourceFactory: CacheDataSource.Factory,
    getVideoPlayerStateFlow: GetVideoPlayerStateFlow,
    getVideoPlayerPositionFlow: GetVideoPlayerPositionFlow,
    private val trackVideoEvents: TrackVideoEvents,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {
    /**
     * Starts as true, and only loadVideo changes it, by posting false; setPlayWhenReady writes to
     * the player directly and leaves this value unchanged.
     */
    private val playWhenReadyData = MutableLiveData(true)
    private val playWhenReadyLive: LiveData<Boolean> = playWhenReadyData
    /**
     * Filled by fetchLastKnownVideoPosition with the stored state, which may be null.
     */
    private val lastPositionData = ClearableSingleLiveEvent<VideoState?>()
    val lastPosition: LiveData<VideoState?> = lastPositionData

    /**
     * Converted once at construction; asLiveData collects the flow only while the LiveData has
     * active observers.
     */
    private val playerStateLive: LiveData<VideoPlayerState> = getVideoPlayerStateFlow().asLiveData()

    init {
        viewModelScope.launch {
            // Both collections run in the same coroutine, so the position flow is collected only
            // after the event flow completes.
            trackVideoEvents(videoId).collect(PlaybackEventCollector)
            getVideoPlayerPositionFlow().collect(PositionSaveCollector(model = this@VideoPlayerViewModel))
        }
        fetchShareData()
    }

    // Picks the media source factory from the content type inferred from the URI
    private fun createMediaSource2(uri: Uri): MediaSource.Factory {
        // For example, a URI ending in .m3u8 is inferred as HLS and gets an HlsMediaSource
        // factory; any type other than the three handled here throws, and the exception surfaces
        // from loadVideo.
        return when (val type = Util.inferContentType(uri)) {
            0 -> DashMediaSource.Factory(dataSourceFactory)
            2 -> HlsMediaSource.Factory(dataSourceFactory)
            4 -> ProgressiveMediaSource.Factory(dataSourceFactory)
            else -> throw IllegalStateException("Unsupported Media type ($type) for url $uri")
        }
    }

    private var className: String? = null
    /**
     * Assigned only when fetchShareData finishes; reading it earlier, as createShareIntent does,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var shareableUrl: String
    /**
     * Holds the most recent delayed pause so that setPlayWhenReady can cancel it; each call to
     * pauseWithDelay replaces the reference.
     */
    private var pauseJob: Job? = null

    private fun fetchShareData() {
        viewModelScope.launch {
            val gym = getGymInfo.loadGymInfo()
            className = gym.contactInfo.name
            // For example, siteId 12 and videoId abc produce a URL ending in
            // /studios/12/videos/abc.
            shareableUrl = "https://video.studio-host.example/studios/${gym.siteId}/videos/$videoId"
        }
    }

    /**
     * The defaults read the player's values at the moment of each call, not when the view model
     * was built.
     */
    internal suspend fun saveVideoPosition(
        videoId: String,
        position: Long = videoPlayer.currentPosition,
        duration: Long = videoPlayer.duration
    ) {
        updateLastKnownVideoState(VideoPlaybackState(videoId = videoId, position = position, duration = duration))
    }

    val player: ExoPlayer get() = videoPlayer
    val playWhenReady: LiveData<Boolean> get() = playWhenReadyLive
    fun setPlayWhenReady(playWhenReady: Boolean) {
        // Cancels a pending pauseWithDelay so that it does not override this explicit choice,
        // provided the pause job has not yet passed its yield.
        pauseJob?.cancel()
        videoPlayer.playWhenReady = playWhenReady
    }

    val playerState: LiveData<VideoPlayerState> get() = playerStateLive

    override fun onCleared() {
        super.onCleared()
        // Stops the player when the view model is discarded; the pauseWithDelay job runs outside
        // viewModelScope and is not affected by this.
        videoPlayer.stop()
    }

    fun fetchLastKnownVideoPosition(videoId: String) = viewModelScope.launch {
        val data = getLastKnownVideoState(VideoPlaybackState(videoId = videoId))
        // postValue delivers the result to observers on the main thread, whatever dispatcher the
        // use case ran on.
        lastPositionData.postValue(data)
    }

    fun createShareIntent(context: Context, videoTitle: String, instructor: String, thumbnail: Drawable): Intent {
        // Picks the most detailed message the data allows: first className plus instructor, then
        // className only, then instructor only, and otherwise the title alone. A null or empty
        // className counts as missing.
        val message = when {
            !className.isNullOrEmpty() && instructor.isNotEmpty() ->
                context.getString(R.string.video_share_message, videoTitle, className, instructor)

            !className.isNullOrEmpty() ->
                context.getString(R.string.video_share_message_alternate_2, videoTitle, className)

            instructor.isNotEmpty() ->
                context.getString(R.string.video_share_message_alternate_1, videoTitle, instructor)

            else -> context.getString(R.string.video_share_message_alternate_3, videoTitle)
        }
        return ShareIntentBuilder.createShareIntent(context, "$message $shareableUrl", thumbnail)
    }

    fun pauseWithDelay() {
        // Launched in GlobalScope with NonCancellable on the main dispatcher, so the save still
        // completes after the view model is cleared, and the pause then runs on the main thread.
        pauseJob =
            GlobalScope.launch(NonCancellable + dispatcherProvider.mainThreadDispatcher) {
                Logger2.tag("VideoTracker").debug("Saving video position")
                saveVideoPosition(videoId)
                // Yield once before pausing playback
                yield()
                setPlayWhenReady(false)
            }
    }

    fun loadVideo(url: String) {
        // Tells observers that playback is not ready before the new source is set; the player's
        // own playWhenReady is not changed here.
        playWhenReadyData.postValue(false)
        val videoUri = Uri.parse(url)
        // Throws IllegalStateException for a URL whose inferred type is not handled, and it does
        // so before the player is touched.
        val mediaSource = createMediaSource2(videoUri).createMediaSource(MediaItem.fromUri(videoUri))

        videoPlayer.setMediaSource(mediaSource)
        // prepare starts loading the source; playback begins only when the player's playWhenReady
        // is true.
        videoPlayer.prepare()
    }
}

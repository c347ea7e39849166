package k8

import android.widget.ImageView
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import com.weldaza.fma.imaging.ImageLoader

/** Loads a video's thumbnail into an image view. */
object ThumbnailLoader {
    fun load(video: VideoPlayerView, view: ImageView) {
        ImageLoader.with(view.context).load(video.thumbnailUrl).into(view)
    }
}

package viewdata

import android.widget.ImageView
import com.weldaza.fma.imaging.ImageLoader
import mapper.VideoMapper

/** Loads a video row's preview image. */
object VideoImages {
    fun loadPreview(viewData: VideoMapper.ViewData, view: ImageView) {
        ImageLoader.with(view.context).load(viewData.previewUrl).into(view)
    }
}

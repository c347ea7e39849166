package viewdata

import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.weldaza.fma.imaging.ImageLoader
import com.weldaza.yogasenses.R
import mapper.VideoMapper

/** Loads a video row's preview image (the placeholder while it loads or when it has none). */
object VideoImages {
    fun loadPreview(viewData: VideoMapper.ViewData, view: ImageView) {
        ImageLoader.with(view.context).load(viewData.previewUrl)
            .placeholder(AppCompatResources.getDrawable(view.context, R.drawable.video_thumbnail_placeholder)).into(view)
    }
}

package mapper

import android.content.Context
import android.util.TypedValue
import app.video.VideoEntity
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import com.weldaza.yogasenses.R

/** Turns a video into what the detail and player screens show. */
object VideoMapper {

    data class Difficulty(val label: String, val tint: Int)

    data class DetailModel(
        val title: String,
        val instructorCategory: String,
        val description: String,
        val difficulty: Difficulty,
    )

    data class Tag(val text: String, val tintColor: Int)

    /** A video's row in a list: its difficulty tag, title, instructor and category, length and preview. */
    data class ViewData(
        val tag: Tag,
        val title: String,
        val subtitle: String,
        val duration: String,
        val durationDescription: String,
        val previewUrl: String?,
    )

    /** The length reads "m:ss" (or "h:mm:ss"); the description spells it in minutes for screen readers. */
    fun toViewData(video: VideoEntity, context: Context): ViewData {
        val detail = toDetailModel(video, context)
        val seconds = video.durationSeconds
        val duration = if (seconds >= 3600) {
            "%d:%02d:%02d".format(seconds / 3600, seconds % 3600 / 60, seconds % 60)
        } else {
            "%d:%02d".format(seconds / 60, seconds % 60)
        }
        return ViewData(
            tag = Tag(detail.difficulty.label, detail.difficulty.tint),
            title = detail.title,
            subtitle = detail.instructorCategory,
            duration = duration,
            durationDescription = context.getString(R.string.visit_duration_min, ((seconds + 59) / 60).toInt()),
            previewUrl = video.thumbnailUrl,
        )
    }

    fun toPlayerVideo(video: VideoEntity): VideoPlayerView = VideoPlayerView(
        videoId = video.videoId,
        videoTitle = video.title,
        instructor = video.instructor,
        videoPlaybackUrl = video.playbackUrl,
        thumbnailUrl = video.thumbnailUrl,
        durationSeconds = video.durationSeconds,
        aspectRatio = video.aspectRatio,
    )

    /** The difficulty is labelled by its id ("all_levels" reads "All levels") and tinted by its theme colour. */
    fun toDetailModel(video: VideoEntity, context: Context): DetailModel {
        val difficultyId = video.difficulty.id.ifEmpty { "all_levels" }
        val attr = when (difficultyId) {
            "beginner" -> R.attr.videoDifficultyBeginner
            "intermediate" -> R.attr.videoDifficultyIntermediate
            "advanced" -> R.attr.videoDifficultyAdvanced
            else -> R.attr.videoDifficultyAllLevels
        }
        val tint = TypedValue().let { value ->
            if (context.theme.resolveAttribute(attr, value, true)) value.data else 0
        }
        return DetailModel(
            title = video.title,
            instructorCategory = listOf(video.instructor, video.category.name).filter { it.isNotEmpty() }.joinToString(" · "),
            description = video.description,
            difficulty = Difficulty(difficultyId.replace('_', ' ').replaceFirstChar { it.uppercase() }, tint),
        )
    }
}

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

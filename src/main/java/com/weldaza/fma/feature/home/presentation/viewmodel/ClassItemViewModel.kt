/*
 * Turns one VideoEntity into the display fields of a list item and reports the item's video id
 * when it is acted on. setEntity posts the entity, and each field is a LiveData mapped from it by
 * a private extractor, so all fields change together. Like any androidx map, these recompute only
 * while observed. publishAction reads the entity currently held and emits its videoId through a
 * clearable one-shot event, which ClassListViewModel merges into its title stream.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.video.VideoEntity
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.yogasenses.R

class ClassItemViewModel : ViewModel() {

    private val entityLive = MutableLiveData<VideoEntity>()
    private val actionResult = ClearableSingleLiveEvent<String?>()
    private val actionLive: LiveData<String?> = actionResult

    /**
     * The title field takes thumbnailUrl, and a null URL becomes an empty string rather than null.
     */
    private val titleText: LiveData<String> = entityLive.map(::extractTitle)
    private val categoryText: LiveData<String> = entityLive.map(::extractCategory)

    private val difficultyAttr: LiveData<Int> = entityLive.map(::extractDifficulty)

    private val subtitleText: LiveData<String?> = entityLive.map(::extractSubtitle)

    private val tagsText: LiveData<String?> = entityLive.map(::joinTags)

    private val durationText: LiveData<String> = entityLive.map(::formatDuration)

    private fun extractTitle(video: VideoEntity): String = video.thumbnailUrl.orEmpty()

    private fun extractSubtitle(video: VideoEntity): String? = video.title

    private fun extractCategory(video: VideoEntity): String = video.difficulty.label

    private fun extractDifficulty(video: VideoEntity): Int =
        video.difficulty.id.difficultyAttr()

    /**
     * Formats whole seconds as elapsed time, for example 3725 becomes "1:02:05" and 95 becomes
     * "01:35".
     */
    private fun formatDuration(video: VideoEntity): String {
        return DateUtils.formatElapsedTime(
            video.durationSeconds
        )
    }

    /**
     * Drops null and blank parts before joining, so instructor "A" with category "B" gives "A •
     * B", and a blank category gives just "A". The result is an empty string, not null, when both
     * parts are missing.
     */
    private fun joinTags(video: VideoEntity): String? {
        return listOfNotNull(video.instructor, video.category.name)
            .filter { it.isNotBlank() }
            .joinToString(" \u2022 ")
    }

    // Unknown difficulty ids map to 0 (no theme attribute)
    private fun String.difficultyAttr(): Int {
        // Matching is exact and case-sensitive, so "Beginner" falls through to 0.
        return when (this) {
            "beginner" -> R.attr.videoDifficultyBeginner
            "intermediate" -> R.attr.videoDifficultyIntermediate
            "advanced" -> R.attr.videoDifficultyAdvanced
            "all_levels" -> R.attr.videoDifficultyAllLevels
            else -> 0
        }
    }

    fun setEntity(entity: VideoEntity) {
        // postValue applies the value later on the main thread, so entityLive.value can still hold
        // the previous entity right after this call.
        this.entityLive.postValue(entity)
    }

    fun publishAction() {
        // Posts null when no entity has been applied yet.
        actionResult.postValue(entityLive.value?.videoId)
    }

    fun getCategoryText(): LiveData<String> = categoryText

    fun getDifficultyAttr(): LiveData<Int> = difficultyAttr

    fun getDurationText(): LiveData<String> = durationText

    fun getTagsText(): LiveData<String?> = tagsText

    fun getTitleText(): LiveData<String> = titleText

    fun getSubtitleText(): LiveData<String?> = subtitleText

    fun getActionResult(): LiveData<String?> = actionLive
}

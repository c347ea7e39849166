/*
 * Finds a studio category by id in the first list the repository's category flow emits.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import kotlinx.coroutines.flow.firstOrNull
import app.video.VideoCategory
import app.video.VideoRepository

class GetVideoCategory(
  private val repository: VideoRepository,
) : UseCase<String, VideoCategory> {
  override suspend fun invoke(param: String?): VideoCategory {
    if (param == null) throw IllegalArgumentException()
    val categories = repository.getStudioCategories().firstOrNull()
    // A null id raises IllegalArgumentException; an empty flow or no matching id raises
    // IllegalStateException.
    return categories?.firstOrNull { it.category.id == param } ?: throw IllegalStateException()
  }
}

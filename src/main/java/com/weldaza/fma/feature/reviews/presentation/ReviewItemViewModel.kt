/*
 * Holds one RatingEntity in a MutableLiveData and exposes six public LiveData values derived from
 * it with map. Each value is recomputed whenever submitRating posts a new entity. Each transform
 * is a companion function that reads one field of the entity.
 */
package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import app.profile.mapper.displayName
import app.profile.mapper.fullName
import app.profile.mapper.normalizedName

import com.weldaza.fma.core.domain.RatingEntity

class ReviewItemViewModel : ViewModel() {

  /**
   * Single source for every derived LiveData below, so observers receive nothing until the first
   * submitRating call.
   */
  private val rating: MutableLiveData<RatingEntity> = MutableLiveData()

  private val ratingCount: LiveData<Int> = rating
    .map { getRatingValue(it) }

  private val ratingTitle: LiveData<String> = rating
    .map { formatTime(it) }

  private val ratingDescription: LiveData<String> = rating
    .map { getComment(it) }

  /**
   * Emits null instead of an empty string when the staff full name is empty.
   */
  private val ratingComment = rating
    .map { getCommentOrNull(it) }

  /**
   * Its value comes from formatDate, which returns the user's normalized name.
   */
  private val ratingDate = rating
    .map { formatDate(it) }

  private val ratingName: LiveData<String> = rating
    .map { getName(it) }

  val nameLiveData: LiveData<String> = ratingName
  val dateLiveData: LiveData<String> = ratingDate
  val titleLiveData: LiveData<String> = ratingTitle
  val ratingCountLiveData: LiveData<Int> = ratingCount
  val commentLiveData: LiveData<String?> = ratingComment
  val descriptionLiveData: LiveData<String> = ratingDescription

  fun submitRating(rating: RatingEntity) {
    // postValue delivers the value on the main thread, so this can be called from any thread;
    // several calls before delivery pass only the last value to observers.
    this.rating.postValue(rating)
  }

  companion object {
    private fun getName(rating: RatingEntity) = rating.connectUserInfo.displayName()

    private fun formatDate(rating: RatingEntity): String {
      return rating.connectUserInfo.normalizedName()
    }

    private fun formatTime(rating: RatingEntity): String {
      return rating.connectUserInfo.displayName()
    }

    private fun getRatingValue(rating: RatingEntity): Int = rating.rating

    /**
     * For example, a full name of "" becomes null, and any non-empty name passes through
     * unchanged.
     */
    private fun getCommentOrNull(rating: RatingEntity): String? {
      return rating.staffInfo.fullName()
        .takeIf { it.isNotEmpty() }
    }

    private fun getComment(rating: RatingEntity): String = rating.visitName
  }

}

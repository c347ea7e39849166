/*
 * Two review outcomes, an updated rating or a deletion by visit id; each subclass is Parcelable,
 * the base is not.
 */
package app.reviews

import android.os.Parcelable

import com.weldaza.fma.core.domain.RatingEntity

import kotlinx.parcelize.Parcelize

sealed class ReviewAction {
    @Parcelize
    data class ReviewUpdate(val rating: RatingEntity) : ReviewAction(), Parcelable

    @Parcelize
    data class ReviewDeleted(val visitId: Long) : ReviewAction(), Parcelable
}

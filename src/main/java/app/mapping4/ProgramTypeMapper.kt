/*
 * Maps a program type to the review type used for reviews.
 */
package app.mapping4

import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.galrelor.domain.ProgramType

/**
 * Map enum ProgramType to [ReviewTypeEntity].
 */
internal fun ProgramType.toReviewType(): ReviewTypeEntity {
    // Only CLASS, APPOINTMENT and ENROLLMENT are supported; any other type throws, so callers must
    // exclude it first.
    return when (this) {
        ProgramType.CLASS -> ReviewTypeEntity.CLASS
        ProgramType.APPOINTMENT -> ReviewTypeEntity.APPOINTMENT
        ProgramType.ENROLLMENT -> ReviewTypeEntity.ENROLLMENT
        else -> throw UnsupportedOperationException("Unsupported program Type")
    }
}

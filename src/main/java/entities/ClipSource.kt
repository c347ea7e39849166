package entities

import androidx.room.Embedded
import androidx.room.Relation

/** A studio's category row with its [Category], null when the reference data lacks it. */
data class ClipSource(
    @Embedded val clip: StudioCategory,
    @Relation(parentColumn = "category_id", entityColumn = "id") val category: Category?,
)

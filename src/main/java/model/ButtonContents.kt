package model

/**
 * The first videos of each requested category (`GET network/{studioId}/videos/faceted`).
 */
data class ButtonContents(
    val collections: List<Collection>? = null,
) {
    data class Collection(
        val categoryId: String,
        val name: String? = null,
        val videos: List<UseCase>? = null,
        val total: Int = 0,
    )
}

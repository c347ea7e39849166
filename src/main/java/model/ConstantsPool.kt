package model

/**
 * The content server's video reference data (`GET reference_data/video`): every video category and
 * difficulty.
 */
data class ConstantsPool(
    val categories: List<DomainIcon.Category>? = null,
    val difficulties: List<Difficulty>? = null,
) {
    data class Difficulty(
        val id: String,
        val name: String? = null,
    )
}

package model

/**
 * The studio's video categories (`GET network/{studioId}/videos/categories`).
 */
data class DomainIcon(
    val categories: List<Category>? = null,
) {
    data class Category(
        val id: String,
        val name: String? = null,
        val difficultyIds: List<String>? = null,
    )
}

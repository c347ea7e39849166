package app.video

/**
 * A video category as a filter of the video library: its id and name. [ALL] asks for every video.
 */
data class CategoryVideoQuery(
    val id: String,
    val name: String,
) {
    companion object {
        val ALL = CategoryVideoQuery(id = "", name = "")
    }
}

package library

/** How many categories the video library loads per page. */
data class VideoLibraryParams(val videoCategories: Int)

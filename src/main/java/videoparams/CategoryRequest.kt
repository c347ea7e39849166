package videoparams

/** A request about one video category. */
data class CategoryRequest(val categoryId: String)

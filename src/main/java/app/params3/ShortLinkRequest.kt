package app.params3

/** A long share link to be shortened. */
data class ShortLinkRequest(
    val bitlyInputLink: String,
)

package app.fetch.android

import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult

/** A [FetchResult] that contains source data. */
data class SourceFetchResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource,
) : FetchResult

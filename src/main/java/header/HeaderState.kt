package header

/**
 * What the point-of-sale services screen shows above the catalog for the item being bought for: a
 * class, an appointment or an enrollment. Any part may be missing.
 */
data class HeaderState(
    val title: String?,
    val date: String?,
    val time: String?,
    val location: String?,
    val staffName: String?,
)

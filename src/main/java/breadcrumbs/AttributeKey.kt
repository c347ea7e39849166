package breadcrumbs

/**
 * Key of a breadcrumb attribute. Keys with the same text are the same key, so a map keeps one
 * value per attribute name. The named keys below are the ones the breadcrumb builders and the
 * Mixpanel forwarding read; names that mean the same attribute share one text.
 */
open class AttributeKey(val key: String) {

    fun key(): String = key

    /** The key itself, as callers write it: `AttributeKey.Type.Value.key()`. */
    val Value: AttributeKey get() = this

    override fun equals(other: Any?): Boolean = other is AttributeKey && other.key == key

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = key

    /** A key named by the caller. */
    class Custom(key: String) : AttributeKey(key)

    object Breadcrumb : AttributeKey(TYPE)
    object Type : AttributeKey(AttributeKey.TYPE) {
        val TYPE: AttributeKey get() = this
    }
    object ScreenType : AttributeKey(TYPE)
    /** The video a screen shows (video detail). */
    object VideoId : AttributeKey("video_id")
    object Feature : AttributeKey(FEATURE)
    object Name : AttributeKey(FEATURE)
    object Action : AttributeKey(ACTION)
    object ActionName : AttributeKey(ACTION)
    object Status : AttributeKey(STATUS)
    object ActionState : AttributeKey(STATUS)
    object Screen : AttributeKey(SCREEN)
    object ScreenName : AttributeKey(SCREEN)
    object Region : AttributeKey("appRegion")
    object View : AttributeKey("view")
    object ErrorMessage : AttributeKey("errorMessage")
    object ErrorCode : AttributeKey("errorCode")
    object ErrorDescription : AttributeKey("errorDescription")
    object SpotNumber : AttributeKey("spotNumber")
    object Bookability : AttributeKey(BOOKABILITY)
    object BookabilityStatus : AttributeKey(BOOKABILITY)
    object Livestream : AttributeKey(LIVESTREAM)
    object IsLivestream : AttributeKey(LIVESTREAM)
    object SyreNix : AttributeKey("isSyreNix")
    object SingleDayEnrollment : AttributeKey("isSingleDayEnrollment")
    object IsWaitlist : AttributeKey("isWaitlist")
    object IsEnrollment : AttributeKey("isEnrollment")

    object Error {
        @JvmField
        val MESSAGE: AttributeKey = ErrorMessage
    }

    object Key {
        @JvmField
        val SCREEN_NAME: AttributeKey = ScreenName
    }

    private companion object {
        const val TYPE = "breadcrumbType"
        const val FEATURE = "feature"
        const val ACTION = "action"
        const val STATUS = "status"
        const val SCREEN = "screen"
        const val BOOKABILITY = "bookabilityStatus"
        const val LIVESTREAM = "isLivestream"
    }
}

package breadcrumbs

/**
 * Key of a breadcrumb attribute. Keys with the same text are the same key, so a map keeps one
 * value per attribute name. The named keys below are the ones the breadcrumb builders and the
 * Mixpanel forwarding read; names that mean the same attribute share one text.
 */
open class AttributeKey2(val key: String) {

    fun key(): String = key

    /** The key itself, as callers write it: `AttributeKey2.Type.Value.key()`. */
    val Value: AttributeKey2 get() = this

    override fun equals(other: Any?): Boolean = other is AttributeKey2 && other.key == key

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = key

    /** A key named by the caller. */
    class Custom(key: String) : AttributeKey2(key)

    object Breadcrumb : AttributeKey2(TYPE)
    object Type : AttributeKey2(AttributeKey2.TYPE) {
        val TYPE: AttributeKey2 get() = this
    }
    object ScreenType : AttributeKey2(TYPE)
    /** The video a screen shows (video detail). */
    object VideoId : AttributeKey2("video_id")
    object Feature : AttributeKey2(FEATURE)
    object Name : AttributeKey2(FEATURE)
    object Action : AttributeKey2(ACTION)
    object ActionName : AttributeKey2(ACTION)
    object Status : AttributeKey2(STATUS)
    object ActionState : AttributeKey2(STATUS)
    object Screen : AttributeKey2(SCREEN)
    object ScreenName : AttributeKey2(SCREEN)
    object Region : AttributeKey2("appRegion")
    object View : AttributeKey2("view")
    object ErrorMessage : AttributeKey2("errorMessage")
    object ErrorCode : AttributeKey2("errorCode")
    object ErrorDescription : AttributeKey2("errorDescription")
    object SpotNumber : AttributeKey2("spotNumber")
    object Bookability : AttributeKey2(BOOKABILITY)
    object BookabilityStatus : AttributeKey2(BOOKABILITY)
    object Livestream : AttributeKey2(LIVESTREAM)
    object IsLivestream : AttributeKey2(LIVESTREAM)
    object SyreNix : AttributeKey2("isSyreNix")
    object SingleDayEnrollment : AttributeKey2("isSingleDayEnrollment")
    object IsWaitlist : AttributeKey2("isWaitlist")
    object IsEnrollment : AttributeKey2("isEnrollment")

    object Error {
        @JvmField
        val MESSAGE: AttributeKey2 = ErrorMessage
    }

    object Key {
        @JvmField
        val SCREEN_NAME: AttributeKey2 = ScreenName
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

/** The same attribute key, under the name part of the app uses. */
typealias AttributeKey = AttributeKey2

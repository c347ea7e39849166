package breadcrumbs

import java.util.Locale

/*
 * The texts a breadcrumb is made of. Each kind is written `Kind("text")` where it is declared and
 * is a plain String wherever it goes; the companions normalise text from outside into the form the
 * breadcrumbs use.
 */

/** Turns "Appointment Add-ons " into "appointment-add-ons": the form of every id a breadcrumb carries. */
private fun slug(text: String): String = text.trim().lowercase(Locale.ROOT).replace(" ", "-")

/** Event names, e.g. "Book Class". */
object Parser {
    operator fun invoke(value: String): String = value
}

/** Event names built at the call site, e.g. "Pick A Spot: Spot Changed". */
object EventName {
    operator fun invoke(value: String): String = value
}

/** Names of breadcrumbs, trimmed. */
object NameValue {
    operator fun invoke(value: String): String = value
    fun normalize(name: String): String = name.trim()
}

/** Screen ids, e.g. "appointment-add-ons". */
object StringEncoder {
    operator fun invoke(value: String): String = value
    fun encode(screen: String): String = slug(screen)
}

object ScreenName {
    operator fun invoke(value: String): String = value
}

object ViewName {
    operator fun invoke(value: String): String = value
}

/** Element (feature) ids, e.g. "class-booking". */
object BookAction {
    operator fun invoke(value: String): String = value
}

object FeatureValue {
    operator fun invoke(value: String): String = value
    fun normalize(feature: String): String = slug(feature)
}

object FeatureKey {
    operator fun invoke(value: String): String = value
}

object FeatureTag {
    operator fun invoke(value: String): String = value
}

/** Action names, e.g. "tap". */
object CartDomainInteractor {
    operator fun invoke(value: String): String = value
}

object ActionValue {
    operator fun invoke(value: String): String = value
    fun normalize(action: String): String = slug(action)
}

/** Regions and navigation sources, e.g. "class-details". */
object RegionValue {
    operator fun invoke(value: String): String = value
    fun of(rawRegion: String): String = slug(rawRegion)
    fun from(region: String): String = slug(region)
    fun normalize(region: String): String = slug(region)
    fun format(region: String): String = slug(region)
}

fun String.toRegionValue(): String = RegionValue.of(this)

/** Statuses, e.g. "success". */
object StatusValue {
    fun validate(status: String): String = status.trim().lowercase(Locale.ROOT)
}

fun String.validate(): String = StatusValue.validate(this)

object MetadataKey {
    operator fun invoke(value: String): String = value
}

object BreadcrumbMessage {
    operator fun invoke(value: String): String = value
}

object BreadcrumbCategory {
    operator fun invoke(value: String): String = value
}

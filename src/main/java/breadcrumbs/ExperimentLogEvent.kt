package breadcrumbs

/**
 * A named breadcrumb with its attributes, e.g. "Book Class: view" with the screen and region.
 * [experimentName] is the name LaunchDarkly experiments match.
 */
class ExperimentLogEvent(
    val experimentName: String,
    attributes: Map<String, Any>,
) : BreadcrumbEvent() {

    val attributes: MutableMap<String, Any> = attributes.toMutableMap()

    override val tag: String = "Breadcrumb"

    override val message: String get() = experimentName

    val details: String get() = attributes.toString()

    override fun toString(): String = "$experimentName $attributes"
}

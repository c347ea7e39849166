package com.galrelor.lumber.breadcrumb

/**
 * Breadcrumb logging vocabulary shared by the app's analytics.
 */
object NewRelicLog {

    /** Kind of a breadcrumb; [value] is what the breadcrumb's type attribute carries. */
    enum class BreadcrumbType(val value: String) {
        FEATURE("feature"),
        INTERACTION("interaction"),
        SCREEN_VIEW("screenView"),
        ERROR("error"),
        METRIC("metric");

        fun value(): String = value
    }
}

/*
 * Gives a status string its own distinct type through an inline value class.
 */
package breadcrumbs

import kotlin.jvm.JvmInline

@JvmInline
value class Status(val value: String)

/*
 * Pairs a class id with a site id; both are required.
 */
package app.params3

data class GetClassDetailsParam(
    val classId: Long,
    val siteId: Long
)

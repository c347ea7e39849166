/*
 * Bundles a staff id and a site id into one immutable value.
 */
package app.staff

data class GetStaffParam(val staffId: Long, val siteId: String)

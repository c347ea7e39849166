/*
 * Names a group to refresh by ID; forceRefresh defaults to false.
 */
package app.refresh

class GroupRefreshRequest(val groupId: String, val forceRefresh: Boolean = false)

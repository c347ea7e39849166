/*
 * Carries a single forceUpdate flag as a parameter object.
 */
package app.refresh

class ForceUpdateParams(val forceUpdate: Boolean)

/*
 * Platform name a FlagContext gets when the caller passes none.
 */
package calledex.evaluator

val defaultPlatform: String = "android"

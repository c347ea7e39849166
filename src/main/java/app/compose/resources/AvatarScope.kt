/*
 * An empty object that serves only as the receiver for the avatar drawable extension properties.
 */
package app.compose.resources

object AvatarScope

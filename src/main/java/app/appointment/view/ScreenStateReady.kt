/*
 * Singleton state for a ready screen, matched by type or identity.
 */
package app.appointment.view

object ScreenStateReady : ScreenState()

/*
 * Singleton state for an empty screen, with a single shared instance.
 */
package app.appointment.view

object ScreenStateEmpty : ScreenState()

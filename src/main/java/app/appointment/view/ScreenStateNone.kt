/*
 * Singleton state meaning no screen state applies, with one shared instance.
 */
package app.appointment.view

object ScreenStateNone : ScreenState()

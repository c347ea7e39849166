/*
 * Empty sealed base class that the screen state objects extend.
 */
package app.appointment.view

sealed class ScreenState() {
}

/*
 * Holds fixed action texts as compile-time constants, plus one function for the client-profile
 * text. All are lowercase hyphenated words, the same shape that slug produces.
 */
package breadcrumbs

/**
 * Action texts of the pick-a-spot (room layout) breadcrumbs.
 */
object LateCancelEventLabels {
    const val SpotSelected = "spot-selected"
    const val SpotDeselected = "spot-deselected"
    const val SpotChanged = "spot-changed"
    const val SpotReserved = "spot-reserved"
    const val RoomLayoutPinch = "room-layout-pinch"
    const val ZoomIn = "zoom-in"
    const val ZoomOut = "zoom-out"
    const val Visited = "visited"
    const val UserSelectValue = "user-select"

    fun clientProfileLabel(): String = "client-profile"
}

package com.weldaza.fma.feature.location

import app.location.LocationQuickPickerItemState

/**
 * Maps an item index to the value that the selector returns
 * for the item at that index
 */
class ItemKeyMapper(
    private val keySelector: (LocationQuickPickerItemState) -> Any?,
    private val items:  List<LocationQuickPickerItemState>
) : (Int) -> Any? {
    fun resolveKey(index: Int): Any? {
        // Throws IndexOutOfBoundsException when index is outside items.
        val item = items[index]
        return keySelector(item)
    }

    /**
     * invoke lets an instance be passed wherever an (Int) -> Any? is expected, such as a
     * contentType argument.
     */
    override fun invoke(index: Int): Any? {
        return resolveKey(index)
    }

}

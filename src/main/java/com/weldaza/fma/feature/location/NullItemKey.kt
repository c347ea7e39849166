package com.weldaza.fma.feature.location

import app.location.LocationQuickPickerItemState

/**
 * Selector that returns null for every item,
 * to use in the ItemKeyMapper class
 */
object NullItemKey : (LocationQuickPickerItemState) -> Any? {
    /**
     * Ignores the item, so every index maps to the same null content type.
     */
    override fun invoke(item: LocationQuickPickerItemState): Any? {
        return null
    }
}

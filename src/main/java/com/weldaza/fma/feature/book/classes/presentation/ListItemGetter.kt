package com.weldaza.fma.feature.book.classes.presentation

class ListItemGetter(
    private val list: List<Any?>,
) {

    // Reads the item at the index but gives no content type for it.
    fun getItem(index: Int): Any? {
        // An index outside the list still throws IndexOutOfBoundsException.
        list[index]
        return null
    }
}

package com.weldaza.fma.feature.common.view

/**
 * Data class representing the text to be shown in the View with the accompanied description that is used by
 * screen accessibility.
 */
data class ViewValueContentDescription(val textValue: String, val contentDescription: String)

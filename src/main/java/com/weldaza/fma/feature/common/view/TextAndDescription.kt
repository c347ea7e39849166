package com.weldaza.fma.feature.common.view

/** A text to show and what a screen reader says for it (e.g. "MON" read as "Monday"). */
data class TextAndDescription(val textValue: String, val contentDescription: String)

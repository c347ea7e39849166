/*
 * Pairs prerequisite notes with a description; null marks a text with nothing to show.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

data class ClassDescriptionData(
    val prerequisiteNotes: String?,
    val description: String?,
)

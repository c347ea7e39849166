/*
 * Holds the query inputs for GetClasses; includeRelatedPrograms defaults to false.
 */
package com.weldaza.fma.feature.book.classes.domain.interactor.param

data class GetClassesParam(
    val programIds: List<Int>?,
    val startDate: String,
    val endDate: String,
    val includeRelatedPrograms: Boolean = false,
)

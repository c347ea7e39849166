/*
 * Holds a list of results of any type with a separate total result count.
 */
package com.weldaza.fma.core.domain

data class PageEntity<T>(val totalResultCount: Int, val results: List<T>)

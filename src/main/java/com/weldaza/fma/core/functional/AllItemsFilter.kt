/*
 * Provides a SimilarityFilter that ignores the search text and builds its results only from the
 * original values, through createUnfilteredResults.
 */
package com.weldaza.fma.core.functional

import com.weldaza.fma.core.functional.SimilarityFilter.SimilarityResult

/**
 * Filter that returns every item regardless of the constraint.
 */
class AllItemsFilter<T : Any>(
  getOriginalValues: () -> List<FilterableValidatingAdapter.SearchItem<T>>,
  onFilterResults: (List<SimilarityResult<T>>) -> Unit
) : SimilarityFilter<T>(
  getOriginalValues = getOriginalValues,
  onFilterResults = onFilterResults
) {
  /**
   * The constraint is never read, so any text, including empty text, yields the same results.
   */
  override fun matchItems(constraint: CharSequence): List<SimilarityResult<T>> {
    return createUnfilteredResults()
  }
}

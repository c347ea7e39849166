package com.weldaza.fma.core.functional

import com.weldaza.fma.core.functional.SimilarityFilter.SimilarityResult

/**
 * Filter that returns every item regardless of the constraint.
 */
class AllItemsFilter<T : Any>(
  getOriginalValues: () -> List<FilterableValidatingAdapter.SearchItem<T>>,
  onFilterResults: (List<SimilarityResult<T>>) -> Unit
) : SimilarityFilter<T>(
  originalValuesProvider = getOriginalValues,
  onPublishResults = onFilterResults
) {
  /**
   * The constraint is ignored, so every query, including an empty one, yields the same unfiltered
   * list.
   */
  override fun matchItems(constraint: CharSequence): MutableList<SimilarityResult<T>> {
    return createUnfilteredResults()
  }
}

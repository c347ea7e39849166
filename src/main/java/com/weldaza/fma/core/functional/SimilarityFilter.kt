package com.weldaza.fma.core.functional

import android.widget.Filter
import com.weldaza.fma.core.functional.FilterableValidatingAdapter.SearchItem

/**
 * A custom [Filter] for filtering items using a similarity measure.
 * This filter filters each [SearchItem.getMatchingStrings] of each [SearchItem] supplied by [getOriginalValues].
 * This filter does not maintain a snapshot of the original values and gets source values to filter from the dataset at filter time.
 *
 * @param getOriginalValues Supplies the list of [SearchItem] to be filtered. It's best to make sure original values does not mutate during
 * the filtering operation.
 * @param onFilterResults A callback function that receives the filtering results [SimilarityResult] list as a single value. This should be
 * your desired means of consuming the filtered results.
 */
abstract class SimilarityFilter<T : Any>(
    /**
     * A function providing the original values to be filtered.
     */
    protected val getOriginalValues: () -> List<SearchItem<T>>,
    /**
     * A callback function invoked with the filtering results.
     */
    private val onFilterResults: (List<SimilarityResult<T>>) -> Unit
) : Filter() {

    /**
     * A data class for holding the similarity results of each individual [SearchItem] being filtered on
     *
     * @param item is the [SearchItem] that was filtered on
     * @param matchScores is a map holding the [SearchItem.getMatchingStrings] of the [SearchItem] as keys and their corresponding similarity scores as values
     * @param score defaults to the maximum score found in [matchScores], or 0.0 if there is none.
     */
    data class SimilarityResult<T : Any>(
        val item: SearchItem<T>,
        val matchScores: Map<String, Double>,
        val score: Double = matchScores.values.maxOrNull() ?: 0.0
    )

    /**
     * Called only with a non-null, non-blank constraint. It runs on the Filter worker thread when
     * started through filter(), and on the caller's thread when started through getBestMatch.
     */
    abstract fun matchItems(constraint: CharSequence): List<SimilarityResult<T>>

    /**
     * Lists every original item in source order with score 0.0 and each matching string mapped to
     * 0.0, so a blank query drops nothing.
     */
    protected fun createUnfilteredResults() = getOriginalValues()
        .map { searchItem ->
            SimilarityResult(
                item = searchItem,
                matchScores = searchItem.matchingStrings.associateWith { 0.0 },
                score = 0.0
            )
        }

    /**
     * Synchronously performs a single filtering step from the [getOriginalValues] source and returns the
     * [SimilarityResult] with the highest [SimilarityResult.score], or null if there are no results.
     *
     * @param constraint the constraint to use for matching
     */
    fun getBestMatch(constraint: CharSequence?) =
        (performFiltering(constraint).values as List<SimilarityResult<T>>).maxByOrNull { it.score }

    /**
     * Performs the filtering operation.
     *
     * @param constraint the constraint to use for matching
     * @return the filtering results in the [FilterResults] [values] field
     */
    protected override fun performFiltering(constraint: CharSequence?): FilterResults {
        val matchedItems = when {
            // A null, empty or whitespace-only constraint skips matching entirely.
            constraint == null || constraint.isBlank() -> createUnfilteredResults()
            else -> matchItems(constraint)
        }
        // values holds the list itself, and both publishResults and getBestMatch cast it back to
        // List<SimilarityResult<T>>.
        return FilterResults().apply {
            values = matchedItems
            count = matchedItems.size
        }
    }

    /**
     * Publishes the filtering results. Invokes [onFilterResults] to consume the filtering results.
     *
     * @param results the filtered values
     */
    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        // Filter calls this on the main thread after performFiltering finishes. The cast holds
        // because performFiltering always stores a list of SimilarityResult.
        onFilterResults((results.values as List<SimilarityResult<T>>))
    }
}

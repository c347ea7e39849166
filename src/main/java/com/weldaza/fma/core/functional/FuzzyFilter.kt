package com.weldaza.fma.core.functional

import com.weldaza.fma.core.functional.FilterableValidatingAdapter.SearchItem
import com.weldaza.fma.core.functional.SimilarityFilter.SimilarityResult
import java.util.Locale
import org.apache.commons.text.similarity.SimilarityScore
import org.apache.commons.text.similarity.SimilarityScoreFrom

/**
 * Performs fuzzy string matching on the collection.
 * @param matcher Method for string comparison/similarity.
 * @param threshold Threshold value to exclude any entries that do not measure a high degree of similarity.
 * Use the similarity measure reported by the chosen [matcher] for reference.
 */
class FuzzyFilter<T : Any>(
  private val matcher: SimilarityScore<Double>,
  private val threshold: Double,
  getOriginalValues: () -> List<SearchItem<T>>,
  onFilterResults: (List<SimilarityResult<T>>) -> Unit
) : SimilarityFilter<T>(getOriginalValues, onFilterResults) {

  /**
   * The input is uppercased with the same locale as uppercaseStrings, which makes matching
   * case-insensitive.
   */
  override fun matchItems(constraint: CharSequence): MutableList<SimilarityResult<T>> {
    // Capitalize the input
    val input = constraint.toString().uppercase(Locale.getDefault())

    // Build map of strings & their similarity measures
    val scoredEntries = getOriginalValues().map {
      val similarityMap = it.uppercaseStrings.associateWith { suggestion ->
        // Employ a string comparator to determine similarity
        val stringComparator = SimilarityScoreFrom(matcher, input)
        // A substring hit adds 1 - s/2, giving 1 + s/2. For example, 0.4 becomes 1.2, so any
        // nonnegative substring hit passes the 0.9 strong cut.
        val initialScore: Double = stringComparator.apply(suggestion)

        // If the string contains the input, we adjust the score to be much higher as it is a direct match
        val adjustedScore =
          initialScore + (if (suggestion.contains(input)) (1 - initialScore * .5) else 0.0)

        // Use the adjusted score
        adjustedScore
      }
      SimilarityResult(
        item = it,
        matchScores = similarityMap
      )
    }.toMutableList()

    // Now store a list for only the strongly matching similarities (i.e. whose score is at least 0.9)
    val strongEntries = scoredEntries.filter { it.score >= 0.9}.toMutableList()

    // Without strong matches, fall back to the entries above the threshold
    return strongEntries.ifEmpty {
      // Uses strict > here but >= 0.9 above. When any strong match exists, weaker entries over the
      // threshold are dropped entirely.
      scoredEntries.filter { similarity ->
        // Keep entries scoring above the threshold
        similarity.score > threshold
      }.toMutableList()
    }
  }
}

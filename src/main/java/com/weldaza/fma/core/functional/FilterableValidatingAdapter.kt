package com.weldaza.fma.core.functional

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.weldaza.fma.core.functional.SimilarityFilter.SimilarityResult
import java.util.Locale
import org.apache.commons.text.similarity.JaroWinklerSimilarity
import org.apache.commons.text.similarity.SimilarityScore

/**
 * An adapter that is both filterable and a validator.
 */
class FilterableValidatingAdapter<T : Any>(
  private val layoutInflater: LayoutInflater,
  @LayoutRes private val resource: Int,
  @IdRes private val textViewResourceId: Int = 0,
  private val items: MutableList<SearchItem<T>> = mutableListOf(),
  filterSimilarityMatcher: SimilarityScore<Double>? = JaroWinklerSimilarity(),
  filterSimilarityThreshold: Double = 0.7,
  /**
   * Invoked with the item chosen when invalid text is fixed, or null if nothing matched
   */
  private val afterValidationAutoFix: (T?) -> Unit = {}
) : BaseAdapter(), Filterable,
  AutoCompleteTextView.Validator {

  // Held while replaceItems swaps both lists and while filters copy the full list, so other holders
  // of the lock never see one list refilled and the other not.
  private val lock = Object()

  /**
   * Full list of items which were provided to this adapter
   */
  private val allItems = mutableListOf<SearchItem<T>>()

  // Keeps a separate full copy, because items is cleared and refilled with filter results while
  // searches must still run over everything.
  init {
    items.also {
      allItems.addAll(it)
    }
  }

  /**
   * Similarity filter that is used for search
   */
  val searchFilter: SimilarityFilter<T> by lazy {
    // With a null matcher, every query shows all items and nothing is ranked.
    if (filterSimilarityMatcher != null) {
      FuzzyFilter<T>(
        filterSimilarityMatcher,
        filterSimilarityThreshold,
        { synchronized(lock) { allItems.toList() } },
        { results: List<SimilarityResult<T>> ->
          // Replace the displayed items with the results
          items.clear()
          items.addAll(results.map { it.item })

          // Update the data set accordingly
          if (results.isNotEmpty()) {
            // An empty result is reported as invalidated rather than changed, so observers treat
            // the list as unavailable instead of redrawing zero rows.
            notifyDataSetChanged()
          } else {
            notifyDataSetInvalidated()
          }
        }
      )
    } else {
      // Without a matcher, all items are returned
      AllItemsFilter<T>(
        { synchronized(lock) { allItems.toList() } },
        { results: List<SimilarityResult<T>> ->
          // Replace the displayed items with the results
          items.clear()
          items.addAll(results.map { it.item })

          if (results.isNotEmpty()) {
            notifyDataSetChanged()
          } else {
            notifyDataSetInvalidated()
          }
        }
      )
    }
  }

  /**
   * Binds the data set items to a specified view for presentation
   */
  private fun bindView(
    position: Int,
    convertView: View?,
    parent: ViewGroup?
  ): View {
    // Inflate if a view doesn't exist
    val view = convertView ?: layoutInflater.inflate(resource, parent, false)

    // Extract the TextView based on the resId
    val textView = if (textViewResourceId == 0) {
      // If the resource is 0, we assume the convertView is a TextView
      view as? TextView
    } else {
      // Otherwise, extract it from the inflated view based on the passed in resId
      view.findViewById<TextView>(textViewResourceId)
    }

    // Validate
    if (textView == null) {
      // Thrown when textViewResourceId is 0 and the row root is not a TextView, or when the given
      // ID finds no TextView.
      throw IllegalStateException("The adapter requires the resource ID to be a TextView")
    }

    // Assign the text if the text view exists
    val item = getItem(position)
    // getItem returns null for an out-of-range position, so the row shows no text instead of
    // throwing.
    val itemText = item?.displayString
    textView.text = itemText

    // Return the view
    return view
  }

  // Exact, case-sensitive match against the full list, not the filtered one; null text is never
  // valid.
  override fun isValid(text: CharSequence?) = allItems.map {
    it.displayString
  }.contains(text?.toString())

  // With no best match, the callback receives null and the field is cleared to an empty string.
  override fun fixText(invalidText: CharSequence?): CharSequence {
    // Replace the invalid text with the best match found by the filter
    val analyze = searchFilter.getBestMatch(invalidText)
    val item: SearchItem<T>? = analyze?.item
    afterValidationAutoFix(item?.item)
    return item?.displayString ?: ""
  }

  override fun getFilter(): Filter {
    return searchFilter
  }

  override fun getItem(position: Int) = items.getOrNull(position)

  override fun getItemId(position: Int) = position.toLong()

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    return bindView(position, convertView, parent)
  }

  override fun getCount() = items.size

  // The base adapter's options win; only without them are the currently displayed items offered,
  // and an empty list yields null.
  override fun getAutofillOptions(): Array<CharSequence?>? {
    val options = super.getAutofillOptions()
    // If no options are provided, display our items
    return options ?: if (items.isEmpty()) {
      // But if our items are empty, then we return null
      null
    } else {
      // Put all of our items in if available
      items.map { item ->
        item.displayString as CharSequence
      }.toTypedArray()
    }
  }

  fun replaceItems(collection: Collection<SearchItem<T>>) {
    // Lists compare element by element through SearchItem.equals, so replacing with equal contents
    // does nothing; items is checked too because it may hold only a filtered subset.
    if (allItems != collection || items != collection) {
      synchronized(lock) {
        allItems.clear()
        allItems.addAll(collection)
        items.clear()
        items.addAll(collection)
      }

      notifyDataSetChanged()
    }
  }

  /**
   * An object of items with an associated list of strings to search against
   */
  class SearchItem<T : Any>(
    /**
     * Underlying model
     */
    val item: T,

    /**
     * String for presentation
     */
    val displayString: String,

    /**
     * Strings to use for match
     */
    val matchingStrings: List<String>
  ) {
    /**
     * Capitalized matching strings for easier search
     */
    val uppercaseStrings = matchingStrings.map { it.uppercase(Locale.getDefault()) }

    /**
     * uppercaseStrings is derived from matchingStrings, so it is left out of equality; hashCode
     * uses the same three fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SearchItem<*>) return false

      if (item != other.item) return false
      if (displayString != other.displayString) return false
      if (matchingStrings != other.matchingStrings) return false

      return true
    }

    override fun hashCode(): Int {
      var result = item.hashCode()
      result = 31 * result + displayString.hashCode()
      result = 31 * result + matchingStrings.hashCode()
      return result
    }

    override fun toString(): String {
      return displayString
    }
  }
}

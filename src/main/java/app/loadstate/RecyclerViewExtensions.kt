package app.loadstate

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Finds a specific RecyclerView.Adapter instance within the current RecyclerView, which may be wrapped
 * inside a [ConcatAdapter].
 *
 * @param R The type of the adapter to search for.
 * @param type The Class object representing the adapter type.
 * @return The found adapter of type [R], or null if not found.
 */
fun <R> RecyclerView.findAdapter(type: Class<R>): R? {
    // Check if the top-level adapter is an instance of the requested type
    if (type.isInstance(this.adapter)) {
        // Cast the adapter to the type R. This is safe because type.isInstance was true.
        @Suppress("UNCHECKED_CAST")
        return this.adapter as? R
    }

    // Check if the top-level adapter is a ConcatAdapter
    if (this.adapter is ConcatAdapter) {
        // Collect all adapters within the ConcatAdapter that are instances of the requested type
        val matchingAdapters = (this.adapter as? ConcatAdapter)?.adapters
            ?.filterIsInstance(type)

        // Return the first matching adapter found, if any
        return matchingAdapters?.firstOrNull()
    }

    // If the top-level adapter is not the type and not a ConcatAdapter, return null
    return null
}

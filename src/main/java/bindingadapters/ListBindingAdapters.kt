package bindingadapters

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** Binding adapters for lists. */
object ListBindingAdapters {

    /** Hands [items] to the list's adapter; a list not known yet (null) shows as empty. */
    @JvmStatic
    fun <T> setItems(view: RecyclerView, items: List<T>?) {
        @Suppress("UNCHECKED_CAST")
        (view.adapter as? ListAdapter<T, *>)?.submitList(items ?: emptyList())
    }
}

package listener

import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.views.fragments.adapters.providers.BaseAdapterProvider

/** Hears how a schedule list provider's request ended: the adapter it built, or why it failed. */
interface ProviderListener {
    fun onLoaded(provider: BaseAdapterProvider<*>, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?)

    fun onError(provider: BaseAdapterProvider<*>, error: String?)
}

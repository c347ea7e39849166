/*
 * Supplies zero or one row to a RecyclerView, showing a loading indicator or an error message for
 * the current LoadState. setLoadState compares the old and new row visibility and sends the
 * matching remove, insert or change notification for position 0. The row's click calls the
 * optional retry callback.
 */
package app.loadstate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadStateBinding
import com.weldaza.fma.feature.common.view.setOnSafeClickListener

class LoadStateAdapter(
    private val retry: (() -> Unit)? = null
) : RecyclerView.Adapter<LoadStateAdapter.LoadStateViewHolder>() {

    /**
     * Starts Idle, so no row is shown until Loading or Error is set.
     */
    private var loadState: LoadState = LoadState.Idle

    override fun onBindViewHolder(holder: LoadStateViewHolder, position: Int) {
        holder.bind(loadState = loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadStateViewHolder {
        val binding = LoadStateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LoadStateViewHolder(binding)
    }

    fun setLoadState(loadingState: LoadState) {
        // Equal states skip all work. Error is a data class, so the same throwable set twice sends
        // no notification.
        if (loadState != loadingState) {
            val previouslyShown = shouldShowFooter(loadState)
            val nowShown = shouldShowFooter(loadingState)
            if (previouslyShown && !nowShown) {
                notifyItemRemoved(0)
            } else if (nowShown && !previouslyShown) {
                notifyItemInserted(0)
            } else if (nowShown && previouslyShown) {
                // Loading to Error, or between two different errors, keeps the row and rebinds it.
                notifyItemChanged(0)
            }
            loadState = loadingState
        }
    }

    /**
     * This count must agree with the notifications sent in setLoadState: 1 while Loading or Error,
     * otherwise 0.
     */
    override fun getItemCount() = if (shouldShowFooter(loadState = loadState)) 1 else 0

    private fun shouldShowFooter(loadState: LoadState) = loadState is LoadState.Loading || loadState is LoadState.Error

    inner class LoadStateViewHolder(private val binding: LoadStateBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(loadState: LoadState) {
            // The message shows only when a retry callback exists. An Error state without one
            // hides both views in the row.
            binding.errorMessage.visibility =
                if (loadState is LoadState.Error && retry != null) View.VISIBLE else View.GONE
            binding.loadingIcon.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
            // The listener covers the whole row and is set on every bind, whatever the state.
            itemView.setOnSafeClickListener(::onRetryClick)
        }

        private fun onRetryClick(view: View) {
            // Does nothing when the adapter was built without a retry callback.
            retry?.invoke()
        }
    }
}

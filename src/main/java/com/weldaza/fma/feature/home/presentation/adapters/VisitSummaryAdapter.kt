/*
 * Binds class item view models into video thumbnail rows and diffs the list with the shared
 * DiffCallback. Each binding gets the adapter's lifecycle owner, so LiveData used in its layout
 * expressions keeps the row current.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import app.binding.ViewVideoThumbnailBinding
import com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel
import app.loadstate.BindingViewHolder
import app.loadstate.DiffCallback

internal class VisitSummaryAdapter(
    private val lifecycleOwner: LifecycleOwner,
) : ListAdapter<ClassItemViewModel, BindingViewHolder<ViewVideoThumbnailBinding>>(DiffCallback()) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<ViewVideoThumbnailBinding> {
        val layoutInflater = LayoutInflater.from(parent.context)
        return BindingViewHolder(
            ViewVideoThumbnailBinding.inflate(layoutInflater, parent, false)
                .apply {
                    this.lifecycleOwner = this@VisitSummaryAdapter.lifecycleOwner
                },
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ViewVideoThumbnailBinding>,
        position: Int,
    ) {
        // Setting the view model is the only work done per bind, and the layout's expressions read
        // everything else from that item.
        holder.binding.viewModel = getItem(position)
    }
}

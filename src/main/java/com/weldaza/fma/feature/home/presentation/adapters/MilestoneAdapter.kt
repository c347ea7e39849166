/*
 * Binds a list of promo view models into thumbnail rows and diffs the list with the shared
 * DiffCallback. Each holder's binding is inflated once, and each bind gives the binding the item
 * at its position.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import app.binding.WhatsHotThumbnailBinding
import com.weldaza.fma.feature.home.presentation.viewmodel.PromoViewModel
import app.loadstate.BindingViewHolder
import app.loadstate.DiffCallback

internal class MilestoneAdapter(
    private val lifecycleOwner: LifecycleOwner,
) : ListAdapter<PromoViewModel, BindingViewHolder<WhatsHotThumbnailBinding>>(DiffCallback()) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<WhatsHotThumbnailBinding> {
        val layoutInflater = LayoutInflater.from(parent.context)
        return BindingViewHolder(
            WhatsHotThumbnailBinding.inflate(layoutInflater, parent, false)
                .apply {
                    // Without a lifecycle owner the binding would not observe LiveData used in its
                    // expressions, so rows would not update when the view model's values change.
                    this.lifecycleOwner = this@MilestoneAdapter.lifecycleOwner
                },
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<WhatsHotThumbnailBinding>,
        position: Int,
    ) {
        holder.binding.setViewModel(getItem(position))
    }
}

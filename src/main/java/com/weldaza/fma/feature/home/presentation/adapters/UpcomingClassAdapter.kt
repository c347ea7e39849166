/*
 * Binds upcoming classes into rows, and each row's status label follows two LiveData sources of
 * its view model. Because holders are recycled, every bind first removes the observers added for
 * the holder's previous item. It does this by calling a remover kept per holder in a map, then
 * registers new observers and stores their remover.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ListAdapter
import app.binding.UpcomingClassBinding
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.feature.book.inflate
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeClassViewModel
import app.loadstate.BindingViewHolder
import app.loadstate.DiffCallback

internal class UpcomingClassAdapter(
    private val lifecycleOwner: LifecycleOwner,
) : ListAdapter<HomeClassViewModel, BindingViewHolder<UpcomingClassBinding>>(DiffCallback()) {
    /**
     * Maps each holder to a closure that detaches the observers added at its last bind, and every
     * bind replaces the entry.
     */
    private val observerRemovers = HashMap<BindingViewHolder<UpcomingClassBinding>, () -> Unit>()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<UpcomingClassBinding> {
        val layoutInflater = LayoutInflater.from(parent.context)
        return BindingViewHolder(
            UpcomingClassBinding.inflate(layoutInflater, parent, false)
                .apply {
                    this.lifecycleOwner = this@UpcomingClassAdapter.lifecycleOwner
                },
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<UpcomingClassBinding>,
        position: Int,
    ) {
        val item = getItem(position)
        // Detaching first stops the previous item's LiveData from writing into this reused row's
        // label after the row shows another class.
        observerRemovers.remove(holder)?.invoke()

        holder.binding.apply {
            // The last item has no divider below it
            divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

            val waitlisted = item.isWaitlisted()
            val duration = item.getDuration()
            // Both observers write the same label, so whichever LiveData emits last decides it: a
            // true waitlisted value shows Unavailable, while a count of 3 shows Waitlisted(3).
            val waitlistedObserver = Observer<Boolean?> { onStatusLabelChanged(this, it) }
            val durationObserver = Observer<Int?> { onCountChanged(this, it) }
            waitlisted.observe(
                this@UpcomingClassAdapter.lifecycleOwner,
                waitlistedObserver,
            )
            duration.observe(
                this@UpcomingClassAdapter.lifecycleOwner,
                durationObserver,
            )
            observerRemovers[holder] = {
                waitlisted.removeObserver(waitlistedObserver)
                duration.removeObserver(durationObserver)
            }

            viewModel = item
        }
    }

    private fun onStatusLabelChanged(
        binding: UpcomingClassBinding,
        isWaitlisted: Boolean?,
    ) {
        // A null or false value leaves the label as it is instead of clearing it.
        if (isWaitlisted != true) return

        binding.upcomingClassStatusLabel.inflate(BookingStatus.Unavailable)
    }

    private fun onCountChanged(
        binding: UpcomingClassBinding,
        count: Int?,
    ) {
        count?.let {
            binding.upcomingClassStatusLabel.inflate(BookingStatus.Waitlisted(it))
        }
    }
}

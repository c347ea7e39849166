/*
 * Feeds a list of pass states into a RecyclerView with header rows, turning each item into one of
 * three row kinds: an unavailable slot with an optional action button, an active pass or an
 * inactive pass. getItemViewType picks the kind from the item, getItemLayoutId and
 * createViewHolder inflate and wrap the matching layout, and onBindViewHolder maps the item into a
 * display model before handing it to the holder. Button taps on the unavailable row go to the
 * listener given to setListener, which is held only weakly.
 */
package com.weldaza.fma.feature.profile

import adapter.BaseRecyclerAdapter
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.profile.presentation.InactivePassView
import com.weldaza.fma.feature.profile.presentation.PassItem
import com.weldaza.fma.feature.profile.presentation.PassAvailability
import com.weldaza.fma.feature.profile.presentation.ProfileAction
import com.weldaza.fma.feature.profile.presentation.ProfileEmptyActionViewItem
import com.weldaza.yogasenses.R
import java.lang.ref.WeakReference
import app.profile.mapper.toActiveItem
import app.profile.mapper.toUnavailableState
import app.profile.mapper.toUsedItem
import viewbinding.ActivePassRowBinding
import app.binding.EmptyActionRowBinding
import app.binding.HeaderItemBinding
import viewbinding.InactivePassRowBinding

class PassesListAdapter(
    private val buyEnabled: Boolean,
    context: Context,
    items: List<PassAvailability>
) : BaseRecyclerAdapter<PassAvailability>(
    context,
    R.layout.profile_schedule_header_row,
    android.R.id.text1,
    items,
    textProvider(context)
) {
    /**
     * Weak, so the adapter does not keep the listener alive; the caller must hold its own
     * reference to the lambda, or taps are dropped once it is collected.
     */
    private var listenerRef: WeakReference<(ProfileAction) -> Unit>? = null

    override fun getEmptyText(): String = ""

    fun setListener(listener: (ProfileAction) -> Unit) {
        listenerRef = WeakReference(listener)
    }

    /**
     * Enables header rows in the base adapter, whose holders come from createHeaderViewHolder.
     */
    init {
        setHeadersEnabled(true)
    }

    override fun getItemViewType(position: Int): Int {
        // Regular item rows (-59) are split into empty (-605), active (-606) and inactive (-607) pass rows.
        return when (val type = super.getItemViewType(position)) {
            -59 -> {
                // This cast relies on every non-header row holding a PassAvailability.
                val item = getItem(position) as PassAvailability
                // Available passes split on isActive: for example an Available item with isActive
                // false yields -607, which selects the inactive layout and InactivePassViewHolder.
                when (item) {
                    is PassAvailability.NotAvailable -> -605
                    is PassAvailability.Available -> if (item.isActive) {
                        -606
                    } else {
                        -607
                    }
                }
            }

            else -> type
        }
    }

    override fun onBindViewHolder(
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        viewType: Int
    ) {
        // Works out the row kind again from the item in the same way as getItemViewType, so each
        // cast meets the holder created for that branch; the mapper functions turn the item into
        // the holder's display model using the buyEnabled flag or the context.
        when (val item = getItem(position) as PassAvailability) {
            is PassAvailability.NotAvailable -> (viewHolder as EmptyPassViewHolder).bind(
                item.toUnavailableState(buyEnabled, getContext())
            )

            is PassAvailability.Available -> if (item.isActive) {
                (viewHolder as ActivePassViewHolder).bind(item.passEntity.toActiveItem(getContext()))
            } else {
                (viewHolder as InactivePassViewHolder).bind(item.passEntity.toUsedItem(getContext()))
            }
        }
    }

    override fun createViewHolder(
        viewType: Int,
        view: View
    ): RecyclerView.ViewHolder {
        // Must list the same three types as getItemLayoutId, since each binding expects its own
        // layout's views; any other type throws.
        return when (viewType) {
            -606 -> ActivePassViewHolder(ActivePassRowBinding.bind(view))
            -607 -> InactivePassViewHolder(InactivePassRowBinding.bind(view))
            -605 -> EmptyPassViewHolder(EmptyActionRowBinding.bind(view))
            else -> throw IllegalStateException("Invalid view type")
        }
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return when (viewType) {
            -606 -> R.layout.fragment_profile_passes_active_pass_row
            -607 -> R.layout.fragment_profile_passes_inactive_pass_row
            -605 -> R.layout.fragment_profile_empty_action_row
            else -> throw IllegalStateException("Invalid view type")
        }
    }

    override fun createHeaderViewHolder(convertView: View): ItemHolder {
        return PassRowViewHolder(HeaderItemBinding.bind(convertView))
    }

    /**
     * Shows an active pass's title, details and subtitle from the mapped PassItem.
     */
    private inner class ActivePassViewHolder(
        private val binding: ActivePassRowBinding
    ) : BasePassViewHolder<PassItem>(binding.root) {
        lateinit var item: PassItem

        fun bind(item: PassItem) {
            this.item = item
            binding.title.text = item.title
            binding.details.text = item.details
            binding.subtitle.text = item.subtitle
        }
    }

    private inner class EmptyPassViewHolder(
        private val binding: EmptyActionRowBinding
    ) : BasePassViewHolder<ProfileEmptyActionViewItem>(binding.root) {
        lateinit var item: ProfileEmptyActionViewItem

        fun bind(item: ProfileEmptyActionViewItem) {
            this.item = item
            binding.messageText.text = "${item.title} ${item.message}"
            // Holders are recycled, so the else branch hides a button that a previous item made
            // visible; only an Action state shows the button with its label and a click handler.
            if (item.actionState is ProfileAction.Action) {
                binding.exploreButton.visibility = View.VISIBLE
                binding.exploreButton.text = item.actionState.label
                binding.exploreButton.setOnSafeClickListener { v ->
                    onExploreClick(item, v)
                }
            } else {
                binding.exploreButton.visibility = View.GONE
            }
        }

        private fun onExploreClick(
            item: ProfileEmptyActionViewItem,
            v: View
        ) {
            // Forwards the row's action state to the listener if one was set and has not been
            // collected; otherwise the tap does nothing.
            listenerRef?.get()?.invoke(item.actionState)
        }
    }

    private inner class InactivePassViewHolder(
        private val binding: InactivePassRowBinding
    ) : BasePassViewHolder<InactivePassView>(binding.root) {
        lateinit var item: InactivePassView

        fun bind(item: InactivePassView) {
            this.item = item
            binding.name.text = item.name
            binding.reason.text = item.reason
        }
    }

    /**
     * Header row holder that hands the base adapter its right-side icon view.
     */
    private inner class PassRowViewHolder(
        private val binding: HeaderItemBinding
    ) : ItemHolder(binding.root) {
        override fun getIconView(): View = binding.rightIcon
    }

    private abstract inner class BasePassViewHolder<T>(itemView: View) : BaseViewHolder(itemView)

    companion object PassTextFactory {
        /**
         * Chooses between the active and inactive pass strings by the item's isActive flag;
         * textProvider wraps this as the base adapter's TextProvider, capturing the given context.
         */
        private fun passText(
            context: Context,
            item: PassAvailability
        ): String {
            return context.getString(
                if (item.isActive) R.string.passes_item_active else R.string.passes_item_inactive
            )
        }

        fun textProvider(context: Context): BaseRecyclerAdapter.TextProvider<PassAvailability> {
            return BaseRecyclerAdapter.TextProvider { param -> passText(context, param) }
        }
    }
}

/*
 * Shows a list of program settings in a RecyclerView. Each row is a ComposeView that holds a
 * themed action row with a divider below it. The label text for each row comes from the setting
 * and the adapter's single autopay label. Tapping a row passes the setting and that same label to
 * the click listener.
 */
package com.weldaza.fma.feature.buy

import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.core.compose.ActionRow
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.domain.ProgramSetting
import app.labels.toLabelItem
import theme.AppBarHost

class CategoriesAdapter(
    private val autopayLabel: AutopaysLabel,
    private val itemClickListener: (ProgramSetting, AutopaysLabel) -> Unit
) : RecyclerView.Adapter<CategoriesAdapter.CategoryHolder>() {

    private val items = mutableListOf<ProgramSetting>()

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until the next call. Every row is then redrawn.
     */
    fun setItems(items: List<ProgramSetting>) {
        this.items.clear()
        this.items += items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        // Each holder gets a bare ComposeView, and its content is filled in at bind time.
        val composeView = ComposeView(parent.context)
        return CategoryHolder(composeView)
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * An inner class, so that bind can read the adapter's autopayLabel and itemClickListener.
     */
    inner class CategoryHolder(
        private val composeView: ComposeView
    ) : RecyclerView.ViewHolder(composeView) {

        fun bind(item: ProgramSetting) {
            // Each bind replaces the view's previous composition, so a recycled holder shows only
            // the newly bound item.
            composeView.setContent {
                AppBarHost {
                    Column {
                        ActionRow(
                            title = item.toLabelItem(itemView.context, autopayLabel).text,
                            onClick = { itemClickListener(item, autopayLabel) }
                        )

                        ListItemDivider()
                    }
                }
            }
        }
    }
}

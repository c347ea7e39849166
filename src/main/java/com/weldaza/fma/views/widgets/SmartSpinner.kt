package com.weldaza.fma.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner of [SelectionItem]s that can feed the next spinner of a chain: choosing an item hands
 * its children to [nextSmartSpinner]. With several items a hint item (no data) comes first; with
 * [setVisibleOnlyWithMultipleItems] a spinner with one item or none is hidden, its only item chosen.
 */
class SmartSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatSpinner(context, attrs) {

    var nextSmartSpinner: SmartSpinner? = null

    private var visibleOnlyWithMultipleItems = false
    private var hint: String? = null
    private var listener: OnItemSelectedListener? = null

    init {
        super.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val item = parent.getItemAtPosition(position) as SelectionItem
                nextSmartSpinner?.setSelectionItems(item.children)
                listener?.onItemSelected(parent, view, position, id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                nextSmartSpinner?.setSelectionItems(emptyList())
                listener?.onNothingSelected(parent)
            }
        })
    }

    override fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun setVisibleOnlyWithMultipleItems(visibleOnlyWithMultipleItems: Boolean) {
        this.visibleOnlyWithMultipleItems = visibleOnlyWithMultipleItems
    }

    fun setHint(@StringRes hint: Int) {
        this.hint = context.getString(hint)
    }

    fun setSelectionItems(items: List<SelectionItem>) {
        val hintItem = hint?.takeIf { items.size > 1 }?.let { SelectionItem(it) }
        adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, listOfNotNull(hintItem) + items)
        visibility = if (visibleOnlyWithMultipleItems && items.size <= 1) View.GONE else View.VISIBLE
        // A hidden spinner is not laid out and so reports no selection: its only item opens the next one here.
        if (visibility == View.GONE) nextSmartSpinner?.setSelectionItems(items.singleOrNull()?.children.orEmpty())
    }
}

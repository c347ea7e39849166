package com.weldaza.fma.feature.book.presentation.viewmodel

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lists the class's teacher and assistants by name; a tap on a row runs its action. */
object StaffBindingAdapter {
    @JvmStatic
    fun bindStaffAndAssistants(recyclerView: RecyclerView, section: StaffSection?) {
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = StaffAdapter(section?.staffAndAssistants.orEmpty())
    }

    private class StaffAdapter(private val staff: List<StaffModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 8, 32, 8) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = staff[position]
            (holder.itemView as TextView).apply {
                text = model.name
                setTextColor(ContextCompat.getColor(context, model.nameColor))
                setOnClickListener { model.staffAction() }
            }
        }

        override fun getItemCount(): Int = staff.size
    }
}

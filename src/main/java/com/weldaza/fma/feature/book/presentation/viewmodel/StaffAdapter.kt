/*
 * Shows staff models in a RecyclerView, inflating one row binding per holder and handing each
 * position's model to its holder to bind.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewClassStaffV2Binding

class StaffAdapter : RecyclerView.Adapter<StaffViewHolder>() {

    private var staffItems: List<StaffModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffViewHolder {
        return StaffViewHolder(
            binding = ViewClassStaffV2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) {
        holder.bind(staffItems[position])
    }

    override fun getItemCount() = staffItems.size

    /**
     * The list is replaced without any notify call, so the change only appears on the next full
     * bind pass; the binding adapter sets it before attaching the adapter.
     */
    fun setStaff(data: List<StaffModel>) {
        staffItems = data
    }
}

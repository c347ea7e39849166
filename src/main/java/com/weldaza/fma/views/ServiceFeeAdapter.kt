/*
 * Binds a list of service fees into RecyclerView rows of label, formatted amount and info icon.
 * Tapping the icon hands that row's fee back through the callback.
 */
package com.weldaza.fma.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.yogasenses.R
import com.galrelor.android.api.sales.model.payments.ServiceFee
import com.galrelor.connect.utils.POSPaymentUtils

/**
 * Item count and row contents both read this list, so size and indices always agree.
 */
class ServiceFeeAdapter(
    private var serviceFees: List<ServiceFee>,
    private val onTooltipClick: (ServiceFee) -> Unit
) : RecyclerView.Adapter<ServiceFeeAdapter.ServiceFeeViewHolder>() {

    class ServiceFeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelView: TextView = itemView.findViewById(R.id.text_fee_label)
        val amountView: TextView = itemView.findViewById(R.id.text_fee_amount)
        val infoIconView: ImageView = itemView.findViewById(R.id.image_fee_info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceFeeViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_service_fee, parent, false)
        return ServiceFeeViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceFeeViewHolder, position: Int) {
        val fee = serviceFees[position]
        // A null description becomes an empty label rather than leaving a recycled row's old text.
        holder.labelView.text = fee.description.orEmpty()
        holder.amountView.text = POSPaymentUtils.getCurrencyFormat().format(fee.amount)
        // The listener is replaced on every bind, so a recycled holder reports its current fee.
        holder.infoIconView.setOnClickListener { onTooltipClick(fee) }
    }

    override fun getItemCount(): Int = serviceFees.size
}

package com.weldaza.fma.views.widgets.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.weldaza.fma.util.CurrencyFormatter
import com.weldaza.yogasenses.R
import java.math.BigDecimal

/**
 * The totals block of the POS checkout and contract screens: subtotal, taxes (left out when the
 * site prices taxes in), discount, account credit and gift card applied, the service fees (two
 * lists the screens fill, fees with tax before the tax line and the rest after it), and today's
 * total. Amounts are shown in the site's currency; zero discounts and credits are hidden.
 */
class TotalsRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val subtotalRow = AmountRow(context.getString(R.string.shoppingcart_subtotal))
    @JvmField val recyclerViewServiceFeeWithTax: RecyclerView = feeList()
    private val taxRow = AmountRow(context.getString(R.string.shoppingcart_taxes))
    @JvmField val recyclerViewServiceFeeWithOutTax: RecyclerView = feeList()
    private val discountRow = AmountRow(context.getString(R.string.discount))
    private val accountRow = AmountRow(context.getString(R.string.account_credit_label))
    private val giftCardRow = AmountRow(context.getString(R.string.gift_card_label))
    private val totalRow = AmountRow(context.getString(R.string.todays_total_label))

    /** The "Today's total" label; the contract screens make it open the one-time items dialog. */
    val todaysTotalLabel: TextView get() = totalRow.label

    init {
        orientation = VERTICAL
        TextViewCompat.setTextAppearance(totalRow.label, android.R.style.TextAppearance_Medium)
        TextViewCompat.setTextAppearance(totalRow.amount, android.R.style.TextAppearance_Medium)
    }

    fun setTotals(
        total: BigDecimal?,
        subtotal: BigDecimal?,
        tax: BigDecimal?,
        discount: BigDecimal?,
        accountBalance: BigDecimal?,
        giftCardBalance: BigDecimal?,
        paymentConfiguration: PaymentConfiguration?,
    ) {
        subtotalRow.show(subtotal)
        taxRow.show(tax.takeUnless { paymentConfiguration?.isTaxInclusivePricing() == true })
        discountRow.show(discount?.negate().takeUnless { it == null || it.signum() == 0 })
        accountRow.show(accountBalance?.negate().takeUnless { it == null || it.signum() == 0 })
        giftCardRow.show(giftCardBalance?.negate().takeUnless { it == null || it.signum() == 0 })
        totalRow.show(total ?: BigDecimal.ZERO)
    }

    /** Shows an info icon after "Today's total" (one-time items in a contract). */
    fun setInfoIcon(show: Boolean) {
        totalRow.label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (show) android.R.drawable.ic_dialog_info else 0, 0)
    }

    private fun feeList() = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        visibility = View.GONE
        this@TotalsRowView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    private inner class AmountRow(title: String) {
        val row = LinearLayout(context).apply { orientation = HORIZONTAL }
        val label = TextView(context).apply { text = title }
        val amount = TextView(context).apply { gravity = Gravity.END }

        init {
            row.addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            row.addView(amount, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            row.setPadding(0, 4, 0, 4)
            this@TotalsRowView.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        fun show(value: BigDecimal?) {
            row.visibility = if (value == null) View.GONE else View.VISIBLE
            amount.text = value?.let { CurrencyFormatter.formatCurrency(it, CurrencyFormatter.getSiteCurrency()) }
        }
    }
}

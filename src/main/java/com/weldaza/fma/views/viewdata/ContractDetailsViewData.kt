/*
 * Models contract detail content as a sealed pair: a summary of mostly text fields and a totals
 * block of monetary amounts, so a when over it needs no else branch.
 */
package com.weldaza.fma.views.viewdata

import com.weldaza.fma.views.widgets.ContractPricingOptionDetails
import contract.ContractItemViewData
import java.math.BigDecimal

sealed class ContractDetailsViewData {
    /**
     * Every field has a default, so a summary can be built by naming only the known fields.
     */
    data class ContractDetailsSummaryViewData(
        val name: String? = null,
        val recurringAmount: String? = null,
        val dateDue: String? = null,
        val duration: String? = null,
        val description: String? = null,
        val contractItems: List<ContractItemViewData>? = null,
        val disclaimerText: String? = null,
        val startDate: String? = null,
        val renewalInfo: String? = null,
        val renewalCallout: String? = null,
        val taxDisclaimer: String? = null,
        val contractPricingOptionDetails: ContractPricingOptionDetails? = null,
        val startType: String? = null,
        val isSingleCharge: Boolean = false
    ) : ContractDetailsViewData()
    /**
     * Amounts are nullable BigDecimal values with no defaults, so each must be passed, possibly as
     * null.
     */
    data class ContractDetailsTotalsViewData(
        val subTotal: BigDecimal?,
        val tax: BigDecimal?,
        val todaysTotal: BigDecimal?,
        val discountTotal: BigDecimal?,
        val hasOneTimeItems: Boolean
    ) : ContractDetailsViewData()
}

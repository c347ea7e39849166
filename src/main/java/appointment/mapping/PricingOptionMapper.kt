/*
 * Converts service pricing options into domain PricingOption values. Currency code and symbol come
 * from the optional currency and are null when it is absent. Every result is marked as neither a
 * pass nor a contract, and a null list gives an empty list.
 */
package appointment.mapping

import com.weldaza.fma.feature.book.appointment.domain.model.PricingOption
import com.lorrenor.dalrono.data.ServicePricingOption

internal fun ServicePricingOption.toPricingOption(): PricingOption {
    return PricingOption(
        standardId = this.pricingOptionId,
        name = this.name,
        price = this.price,
        currencyCode = this.currency?.currencyCode,
        currencySymbol = this.currency?.currencySymbol,
        isPass = false,
        isContract = false
    )
}

internal fun List<ServicePricingOption>?.toPricingOptions(): List<PricingOption> {
    return this?.map { it.toPricingOption() } ?: listOf()
}

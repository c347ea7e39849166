package com.weldaza.fma.feature.book.appointment.domain.model

/**
 * Identifier, name, price and currency may all be null, so callers must handle their absence.
 */
data class PricingOption(
    var standardId: String?,
    var name: String?,
    var price: Double?,
    var currencyCode: String?,
    var currencySymbol: String?,
    var isPass: Boolean,
    var isContract: Boolean,
    /** The option the client picked for a cart item (contracts are stored picked). */
    var isSelected: Boolean = false
)

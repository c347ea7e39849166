/*
 * Richer add-on view data whose price and pricing option id are mutable vars.
 */
package app.appointment.view

data class AddOnViewDataV2(
    val standardId: String,
    val name: String,
    var price: PricingOptionState,
    var pricingOptionStandardId: String?,
    val description: String?,
    val staffSpecification: List<String>?
)

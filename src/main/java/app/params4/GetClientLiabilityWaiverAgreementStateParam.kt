/*
 * Wraps a single mutable client id as a parameter object.
 */
package app.params4

data class GetClientLiabilityWaiverAgreementStateParam(
    var clientId: String,
)

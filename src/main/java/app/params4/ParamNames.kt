package app.params4

/*
 * The use-case params under the names their use cases take them by.
 */
typealias SubscriberClientProfileParam = GetSubscriberClientProfileParam
typealias SubscriberCreditCardParam = GetSubscriberCreditCardParam
typealias ClientLiabilityWaiverParam = GetClientLiabilityWaiverAgreementStateParam
typealias UserProfileParam = GetUserProfileParam

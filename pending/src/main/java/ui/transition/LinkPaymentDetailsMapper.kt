/*
 * Builds billing defaults from Link configuration and account data, and applies them to consumer
 * payment details. toPaymentSheetDetails resolves the address and contact values.
 * applyLinkDefaults passes that result through toBillingDetails and merges it with any billing
 * already on the details. shouldCollectBilling checks whether existing data meets the billing
 * collection config, for three of the details subtypes.
 */
package ui.transition

import account.LinkUser
import com.stripe.android.core.model.CountryCode
import com.stripe.android.link.r
import com.stripe.android.model.ConsumerPaymentDetails
import com.stripe.android.model.PaymentMethod
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.model.a_2

internal object LinkPaymentDetailsMapper {

    fun toPaymentSheetDetails(
        configuration: r,
        linkAccount: LinkUser,
    ): PaymentSheet.c_2 {
        val collectionConfig = configuration.n()
        val defaultPaymentDetails = configuration.J()

        // The value from J() wins. The account's email is used only when J() gives none and
        // collectionConfig.t() is true. Example: J() is null and t() is true, so linkAccount.email
        // is used.
        val resolvedEmail = defaultPaymentDetails?.d()
            ?: linkAccount.takeIf { collectionConfig.t() }?.email

        // Same rule for the phone: J()'s j() wins, and the account phone is used only when that is
        // null and collectionConfig.D() is true.
        val resolvedPhone = defaultPaymentDetails?.j()
            ?: linkAccount.takeIf { collectionConfig.D() }?.phone

        return PaymentSheet.c_2(
            defaultPaymentDetails?.address,
            resolvedEmail,
            defaultPaymentDetails?.e(),
            resolvedPhone,
        )
    }
    fun ConsumerPaymentDetails.g.shouldCollectBilling(
        billingDetailsConfig: PaymentSheet.BillingDetailsCollectionConfiguration,
        linkAccount: LinkUser
    ): Boolean {
        val currentBillingDetails = d()

        // Only these three subtypes are checked. Any other subtype returns true straight away.
        val isBillingRequired = this is ConsumerPaymentDetails.a_2 ||
                this is ConsumerPaymentDetails.Card ||
                this is ConsumerPaymentDetails.e

        return if (isBillingRequired) {
            // Checks run in order and the first match returns false. First, full address mode with
            // incomplete billing. Then D() set with no phone on the account. Then A() set with a
            // null q() on the billing. If none match, the result is true.
            when {
                billingDetailsConfig.j() ==
                        PaymentSheet.BillingDetailsCollectionConfiguration.AddressCollectionMode.Full &&
                        currentBillingDetails.isIncomplete() ->
                    false

                billingDetailsConfig.D() &&
                        linkAccount.phone == null ->
                    false

                billingDetailsConfig.A() &&
                        currentBillingDetails?.q() == null ->
                    false

                else -> true
            }
        } else {
            true
        }
    }

    private fun ConsumerPaymentDetails.b?.isIncomplete(): Boolean {
        // Null billing counts as incomplete, and so does a null j(), o(), t() or e().
        return this == null ||
                this.j() == null ||
                this.o() == null ||
                this.t() == null ||
                this.e() == null
    }



    /**
     * Returns a payment details object updated with relevant defaults.
     */
    fun ConsumerPaymentDetails.g.applyLinkDefaults(
        configuration: r,
        linkAccount: LinkUser?
    ): ConsumerPaymentDetails.g {
        // With no account, the details are returned unchanged.
        if (linkAccount == null) return this
        val paymentSheetDetails = toPaymentSheetDetails(configuration, linkAccount)
        val billingDefault = paymentSheetDetails.toBillingDetails()
        // Existing billing is kept only when it is non-null and differs from the default in e() or
        // t(). Otherwise the default replaces it, even when the default is null. Example: both
        // agree on e() and t(), so billingDefault is used.
        val billing =
            if (this.d() != null &&
                (billingDefault?.e() != this.d()?.e() ||
                        billingDefault?.t() != this.d()?.t())
            ) {
                this.d()
            } else {
                billingDefault
            }
        // The email resolved for the sheet details takes priority over this.e().
        val email = paymentSheetDetails.d() ?: this.e()
        // Card, a_2 and e get their billing and email replaced. f is returned as it is.
        return when (this) {
            is ConsumerPaymentDetails.Card ->
                copy(
                    billingDetails = billing,
                    billingEmailAddress = email,
                )

            is ConsumerPaymentDetails.a_2 ->
                copy(
                    billingDetails = billing,
                    billingEmailAddress = email,
                )

            is ConsumerPaymentDetails.f -> this

            is ConsumerPaymentDetails.e ->
                copy(
                    billingDetails = billing,
                    billingEmailAddress = email,
                )
        }
    }


    private fun PaymentSheet.c_2.toBillingDetails(): ConsumerPaymentDetails.b? {
        // With no address there are no billing details at all, even if e() is set.
        val address = this.address ?: return null
        return ConsumerPaymentDetails.b(
            e(),
            address.j(),
            address.n(),
            address.q(),
            address.d(),
            address.o(),
            address.e()?.let { CountryCode.a(it) },
        )
    }

    /**
     * Converts the payment method's billing details into consumer billing details,
     * or null when they carry no address.
     */
    fun PaymentMethod.BillingDetails.toConsumerBillingDetails(): ConsumerPaymentDetails.b? {
        // Goes through a_2.f to reuse toBillingDetails, so a missing address gives null.
        return a_2.f(this).toBillingDetails()
    }
}

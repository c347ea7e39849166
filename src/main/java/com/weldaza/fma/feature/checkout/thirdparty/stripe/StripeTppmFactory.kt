/*
 * Loads the Stripe payment setup for checkout. It picks a payment intent and takes the client
 * secret and publishable key from it. It then initialises Stripe with the key and wraps the secret
 * and a PaymentSheet configuration in a StripeGatewayHandler. loadConfig prefers an intent already
 * attached to the cart when the cart service type is CONS_PLAT; otherwise it fetches one through
 * getStripeUiPayment.
 */
package com.weldaza.fma.feature.checkout.thirdparty.stripe

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.cart.state.extractDalroNoCart
import com.weldaza.fma.Application
import com.weldaza.fma.feature.buy.PosCheckoutViewModel
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.checkout.thirdparty.ConfigProvider
import com.weldaza.fma.feature.checkout.thirdparty.PaymentIdentity
import com.weldaza.fma.feature.checkout.thirdparty.PaymentIntentWrapper
import com.weldaza.fma.feature.checkout.thirdparty.StripeUiPaymentConfig
import com.weldaza.fma.feature.checkout.thirdparty.getStripeUiPayment
import com.weldaza.fma.model.payment.StripeConfiguration
import com.weldaza.yogasenses.R
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import org.koin.java.KoinJavaComponent

class StripeTppmFactory(
    private val application: Application,
    private val config: StripeUiPaymentConfig
) : ConfigProvider<PaymentSheetHandler> {

    /**
     * Resolved from Koin only on first access through checkoutCartService, so the service need not
     * exist when the factory is constructed.
     */
    private val cartService: Lazy<CheckoutCartService> = KoinJavaComponent.inject(CheckoutCartService::class.java)

    override suspend fun loadConfig(): PaymentSheetHandler {
        // Only CONS_PLAT carts are searched. Any other service type, an absent cart state, or
        // selected methods without an intent leave this null and send loadConfig down the
        // getStripeUiPayment path.
        val paymentIntent: PaymentIntentWrapper? = if (checkoutCartService().serviceType == CartServiceType.CONS_PLAT) {
            checkoutCartService().cartState.value?.first?.extractDalroNoCart()?.let { cart ->
                val consPiStatus = cart.selectedPaymentMethods?.firstOrNull {
                    it.paymentIntent != null
                }?.paymentIntent
                if (consPiStatus != null) {
                    PaymentIntentWrapper.DalronoPaymentIntentWrapper(consPiStatus)
                } else {
                    null
                }
            }
        } else {
            null
        }

        return if (paymentIntent != null) {
            createHandler(paymentIntent)
        } else {
            // getOrThrow passes any failure of this lookup up to the caller of loadConfig.
            getStripeUiPayment(config).getOrThrow().let {
                createHandler(PaymentIntentWrapper.LegacyPaymentIntentWrapper(it))
            }
        }
    }

    private fun createHandler(
        paymentIntent: PaymentIntentWrapper
    ): PaymentSheetHandler {
        val stripeGatewayData = buildGatewayConfiguration(
            paymentIntent = paymentIntent,
            identity = config.identity,
            isForContract = config.isForContract
        )
        return StripeGatewayHandler(stripeGatewayData)
    }

    // The first color slot takes the brand color; the remaining slots use fixed colors.
    private fun buildAppearance(context: Context) = PaymentSheet.Appearance.Builder()
        .colorsLight(
            PaymentSheet.Colors(
                ContextCompat.getColor(context, R.color.primary_brand),
                Color.WHITE,
                Color.WHITE,
                Color.BLACK,
                Color.BLACK,
                Color.BLACK,
                Color.BLACK,
                Color.BLACK,
                Color.LTGRAY,
                Color.BLACK,
                Color.RED
            )
        ).build()

    private fun checkoutCartService(): CheckoutCartService = cartService.value

    private fun buildGatewayConfiguration(
        paymentIntent: PaymentIntentWrapper,
        identity: PaymentIdentity,
        isForContract: Boolean
    ): StripeConfiguration.StripeGatewayConfiguration {
        // For a legacy intent, the secret is the metadata value keyed by ClientSecret in the first
        // template; first() throws when there are no templates. A null secret from either branch
        // throws missingConfigException.
        val clientSecret: String = when (paymentIntent) {
            is PaymentIntentWrapper.LegacyPaymentIntentWrapper -> paymentIntent.legacyPaymentIntent.templates.first().metadata.firstOrNull { it.key == PosCheckoutViewModel.StripePaymentKeys.ClientSecret.key }?.value
            is PaymentIntentWrapper.DalronoPaymentIntentWrapper -> paymentIntent.dalronoPaymentIntent.clientSecret
        } ?: throw ConfigProvider.missingConfigException

        // Resolved the same way as the secret, but with the PublishableKey metadata key for legacy
        // intents; a null key throws missingConfigException.
        val publishableKey: String = when (paymentIntent) {
            is PaymentIntentWrapper.DalronoPaymentIntentWrapper -> paymentIntent.dalronoPaymentIntent.publishableKey
            is PaymentIntentWrapper.LegacyPaymentIntentWrapper -> paymentIntent.legacyPaymentIntent.templates.first().metadata.firstOrNull { it.key == PosCheckoutViewModel.StripePaymentKeys.PublishableKey.key }?.value
        } ?: throw ConfigProvider.missingConfigException

        // Sets Stripe's application-wide publishable key as a side effect, before the handler that
        // presents a sheet with this secret is returned.
        PaymentConfiguration.init(application, publishableKey)

        // The email is the selected identity's, falling back to the primary identity's when that
        // is null or empty; the other fields are left null or empty.
        val customerConfig = PaymentSheet.BillingDetails(
            null,
            identity.selectedIdentityUserEmail.takeIf { !it.isNullOrEmpty() } ?: identity.primaryIdentifyUserEmail,
            "",
            ""
        )
        // Contract checkout never asks for an email and attaches the default billing details to
        // the payment method; other checkouts keep Stripe's default collection settings.
        val billingConfig = if (isForContract) {
            PaymentSheet.BillingDetailsCollectionConfiguration(
                email = PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Never,
                attachDefaultsToPaymentMethod = true
            )
        } else {
            PaymentSheet.BillingDetailsCollectionConfiguration()
        }
        // Delayed payment methods are allowed only for contract checkout. The merchant name shown
        // in the sheet comes from the app name string resource.
        return StripeConfiguration.StripeGatewayConfiguration(
            stripeGatewayClientSecret = clientSecret,
            stripeConfiguration = PaymentSheet.Configuration(
                merchantDisplayName = this.application.resources.getString(R.string.bma_app_name),
                defaultBillingDetails = customerConfig,
                allowsDelayedPaymentMethods = isForContract,
                appearance = buildAppearance(this.application),
                billingDetailsCollectionConfiguration = billingConfig,
            )
        )
    }
}

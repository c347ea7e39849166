/*
 * Builds the launcher that opens a Stripe payment screen and decides where its credentials come
 * from. When the checkout service is CONS_PLAT, loadConfig first looks for a payment intent on the
 * cart's selected payment methods. Otherwise it loads the Stripe UI payment for the config. Either
 * source is wrapped and reduced to three required strings, which are combined with the config's
 * name, contract flag and method type.
 */
package com.weldaza.fma.feature.checkout.thirdparty.stripeweb

import app.cart.state.extractDalroNoCart
import com.weldaza.fma.Application
import com.weldaza.fma.feature.buy.PosCheckoutViewModel
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.checkout.thirdparty.ConfigProvider
import com.weldaza.fma.feature.checkout.thirdparty.PaymentIntentWrapper
import com.weldaza.fma.feature.checkout.thirdparty.PaymentIntentWrapper.DalronoPaymentIntentWrapper
import com.weldaza.fma.feature.checkout.thirdparty.PaymentIntentWrapper.LegacyPaymentIntentWrapper
import com.weldaza.fma.feature.checkout.thirdparty.StripeUiPaymentConfig
import com.weldaza.fma.feature.checkout.thirdparty.getStripeUiPayment
import com.weldaza.fma.model.payment.StripeConfiguration
import com.weldaza.fma.views.stripe.StripePaymentData
import org.koin.java.KoinJavaComponent

/**
 * Generates [StripeWebLaunchable] payment configurations by lazily loading and parsing the necessary parameters
 * from the Stripe UI payment parameters or the current [CartServiceType.CONS_PLAT]'s selected payment intent.
 * */
class StripeWebTppmFactory(
    private val application: Application,
    private val config: StripeUiPaymentConfig
) : ConfigProvider<StripeWebLaunchable> {

    /**
     * Koin resolves this lazily on its first access in loadConfig, not when the factory is
     * constructed.
     */
    private val checkoutService: CheckoutCartService by KoinJavaComponent.inject(CheckoutCartService::class.java)

    private fun createPaymentMethod(paymentIntent: PaymentIntentWrapper): StripeWebPaymentLauncher {
        val configuration = extractWebPayConfiguration(paymentIntent)
        val stripePaymentData =
            StripePaymentData(
                clientSecret = configuration.clientSecret,
                publishableKey = configuration.publishableKey,
                paymentIntentId = configuration.paymentIntentId,
                paymentMethodName = config.paymentMethodName,
                isForContract = config.isForContract
            )
        // The application serves as the Context for building the Intent. paymentMethodType later
        // picks between the Google Pay screen and the web view screen.
        return StripeWebPaymentLauncher(application, stripePaymentData, config.paymentMethodType)
    }

    /**
     * All three values are required. A missing value from either source ends in
     * ConfigProvider.missingConfigException, never in a partial configuration.
     */
    private fun extractWebPayConfiguration(paymentIntent: PaymentIntentWrapper): StripeConfiguration.WebPayConfiguration {
        val clientSecret: String?
        val publishableKey: String?
        val paymentIntentId: String?
        when (paymentIntent) {
            is DalronoPaymentIntentWrapper -> {
                clientSecret = paymentIntent.dalronoPaymentIntent.clientSecret
                publishableKey = paymentIntent.dalronoPaymentIntent.publishableKey
                paymentIntentId = paymentIntent.dalronoPaymentIntent.paymentIntentIdentifier
            }
            is LegacyPaymentIntentWrapper -> {
                // Only the first template's metadata is read. An empty templates list makes
                // first() throw NoSuchElementException.
                val metadata = paymentIntent.legacyPaymentIntent.templates.first().metadata
                // Each value comes from the first metadata entry whose key matches. An absent key
                // gives null, which fails the check below.
                clientSecret = metadata.firstOrNull { it.key == PosCheckoutViewModel.StripePaymentKeys.ClientSecret.key }?.value
                publishableKey = metadata.firstOrNull { it.key == PosCheckoutViewModel.StripePaymentKeys.PublishableKey.key }?.value
                paymentIntentId = metadata.firstOrNull { it.key == PosCheckoutViewModel.StripePaymentKeys.PaymentIntentId.key }?.value
            }
        }
        if (clientSecret == null || publishableKey == null || paymentIntentId == null) {
            throw ConfigProvider.missingConfigException
        }
        return StripeConfiguration.WebPayConfiguration(
            clientSecret = clientSecret,
            publishableKey = publishableKey,
            paymentIntentId = paymentIntentId
        )
    }

    override suspend fun loadConfig(): StripeWebLaunchable {
        // For CONS_PLAT, a null anywhere in this chain, or no selected method that carries a
        // payment intent, falls through to the legacy path.
        if (checkoutService.serviceType == CartServiceType.CONS_PLAT) {
            // The return inside let leaves loadConfig at once with a launcher built from the first
            // selected method that has a payment intent.
            checkoutService.cartState.value
                ?.first
                ?.extractDalroNoCart()
                ?.selectedPaymentMethods
                ?.firstOrNull { it.paymentIntent != null }
                ?.paymentIntent
                ?.let { return createPaymentMethod(DalronoPaymentIntentWrapper(it)) }
        }
        // If the Stripe UI payment failed to load, getOrThrow rethrows that failure.
        return createPaymentMethod(LegacyPaymentIntentWrapper(getStripeUiPayment(config).getOrThrow()))
    }
}

/*
 * Resolves a QrPaymentFactory on demand from the Koin scope bound to the given component. Every
 * invoke performs a new lookup, using the stored qualifier and parameters, either of which may be
 * null.
 */
package com.weldaza.fma.views.qrpayment

import android.content.ComponentCallbacks
import com.weldaza.fma.feature.checkout.thirdparty.qrpayment.QrPaymentFactory
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class QrPaymentFactoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) :
    () -> QrPaymentFactory {
    /**
     * Opt-in for the Koin internal API used in this lookup.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): QrPaymentFactory {
        return callbacks.getKoinScope().get(
            QrPaymentFactory::class,
            qualifier,
            parameters
        )
    }
}

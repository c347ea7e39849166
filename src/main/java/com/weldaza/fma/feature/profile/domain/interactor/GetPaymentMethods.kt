/*
 * Loads the site's wallet payment methods with a fixed sort spec. invoke returns a Flow from
 * observePaymentMethods, and getPaymentMethodsOnce suspends once for a list from
 * getPaymentMethods. Both build the spec from the site id converted with toInt(), with TYPE mapped
 * to true and STUDIO_NAME to false. Both choose the fetch policy from forceUpdate in the same way.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.FetchPolicy
import app.datasource.PaymentMethodRepository
import params.PaymentMethodSortSpec
import app.params4.SiteRefreshParam
import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.fma.core.domain.PaymentMethodSortOrderEntity
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow

class GetPaymentMethods(
    private val paymentMethodRepository: PaymentMethodRepository
) : FlowUseCase<SiteRefreshParam, List<WalletPaymentMethod>> {

    /**
     * A null param throws IllegalArgumentException("Missing param") instead of returning a flow.
     * When forceUpdate is true the policy is FetchPolicy.Cached; otherwise null is passed.
     */
    override fun invoke(param: SiteRefreshParam?): Flow<List<WalletPaymentMethod>> = param?.let {
        paymentMethodRepository.observePaymentMethods(
            PaymentMethodSortSpec(
                param.siteId.toInt(),
                mapOf(
                    PaymentMethodSortOrderEntity.TYPE to true,
                    PaymentMethodSortOrderEntity.STUDIO_NAME to false
                )
            ),
            if (param.forceUpdate) FetchPolicy.Cached else null
        )
    } ?: throw IllegalArgumentException("Missing param")

    /**
     * Takes a non-null param, so there is no missing-param check here; the sort spec and policy
     * rule match invoke.
     */
    suspend fun getPaymentMethodsOnce(param: SiteRefreshParam): List<WalletPaymentMethod> = paymentMethodRepository.getPaymentMethods(
        PaymentMethodSortSpec(
            param.siteId.toInt(),
            mapOf(
                PaymentMethodSortOrderEntity.TYPE to true,
                PaymentMethodSortOrderEntity.STUDIO_NAME to false
            )
        ),
        if (param.forceUpdate) FetchPolicy.Cached else null
    )
}

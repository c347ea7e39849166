/*
 * Reads wallet payment methods as a Flow or as a one-shot list, clears them, and checks whether
 * one method is valid.
 */
package app.datasource

import params.PaymentMethodSortSpec
import com.weldaza.fma.core.domain.WalletPaymentMethod
import kotlinx.coroutines.flow.Flow

interface PaymentMethodRepository {

    fun observePaymentMethods(
        findPaymentMethodsParam: PaymentMethodSortSpec,
        source: ClientProfileParam?
    ): Flow<List<WalletPaymentMethod>>

    suspend fun getPaymentMethods(
        findPaymentMethodsParam: PaymentMethodSortSpec,
        source: ClientProfileParam?
    ): List<WalletPaymentMethod>

    suspend fun clearPaymentMethods()

    /**
     * Validity is checked by unique id within a site and returned as a Boolean.
     */
    suspend fun isPaymentMethodValid(uniqueId: String, siteId: Int): Boolean
}

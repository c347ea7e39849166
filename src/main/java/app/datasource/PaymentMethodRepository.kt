package app.datasource

import params.PaymentMethodSortSpec
import com.weldaza.fma.core.domain.PaymentMethod2
import kotlinx.coroutines.flow.Flow

interface PaymentMethodRepository {

    /**
     * The Flow and suspend variants take identical parameters.
     */
    fun observePaymentMethods(
        findPaymentMethodsParam: PaymentMethodSortSpec,
        source: ClientProfileParam?
    ): Flow<List<PaymentMethod2>>

    suspend fun getPaymentMethods(
        findPaymentMethodsParam: PaymentMethodSortSpec,
        source: ClientProfileParam?
    ): List<PaymentMethod2>

    suspend fun clearPaymentMethods()

    /**
     * Checks one method by uniqueId within a site and returns a plain Boolean.
     */
    suspend fun isPaymentMethodValid(uniqueId: String, siteId: Int): Boolean
}

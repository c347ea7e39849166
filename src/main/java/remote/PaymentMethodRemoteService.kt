package remote

import com.galrelor.android.api.sales.model.payments.PaymentMethod
import java.math.BigDecimal

/** The signed-in user's stored payment methods and account balance at a site. */
interface PaymentMethodRemoteService {
    suspend fun getAccountBalance(siteId: Int): BigDecimal

    suspend fun deletePaymentMethod(id: Long): Boolean

    suspend fun getPaymentMethods(siteId: Int): List<PaymentMethod>
}

/*
 * Builds the profile screen's payment section by merging the selected gym's payment methods with
 * its purchase history. Each source restarts through transformLatest when the gym info emits,
 * which cancels the previous inner flow. The two flows are combined, so nothing emits until both
 * have emitted once, and each later emission from either one produces a new list.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.mapper.withName
import com.weldaza.fma.core.domain.mapper.toPresentation
import com.weldaza.fma.core.domain.mapper.toProfileViewData
import com.weldaza.fma.core.functional.isZero
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import app.params5.GetProfilePaymentMethodItemsRequestParam
import app.params4.SiteRefreshParam

class GetProfilePaymentMethodItems(
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getPaymentMethods: GetPaymentMethods,
    private val getPurchaseHistory: GetPurchaseHistory
) : FlowUseCase<
    GetProfilePaymentMethodItemsRequestParam,
    List<PaymentSectionState>
    > {

  /**
   * Maps the current gym's payment methods to rows, passing forceRefresh along with that gym's
   * siteId.
   */
  private fun getPaymentMethods(
      param: GetProfilePaymentMethodItemsRequestParam
  ): Flow<List<PaymentSectionState>> =
      getSelectedGymInfo()
          .transformLatest { gymData ->
            val defaultPaymentName = gymData.contactInfo.name
            val syncOnlinePaymentsEnabled = gymData.settings.enableCCPayments
            emitAll(
                getPaymentMethods.invoke(
                    SiteRefreshParam(
                        siteId = gymData.siteId,
                        forceUpdate = param.forceRefresh
                    )
                ).map { data ->
                  val mappedData = data
                      // accounts with a zero balance are left out
                      .filter { !(it is WalletPaymentMethod.Account && it.balance.isZero()) }
                      .map {
                        it.withName(defaultPaymentName).toPresentation()
                      }
                  when {
                    // This check comes before the card flag, so with no methods left only the
                    // empty state shows; for example, a single zero-balance account yields
                    // [EmptyState] even if card payments are enabled.
                    mappedData.isEmpty() -> listOf(PaymentSectionState.EmptyState)
                    syncOnlinePaymentsEnabled ->
                      mappedData + PaymentSectionState.ActionTextState.AddCardButtonState
                    else -> mappedData
                  }
                })
          }

  /**
   * A null param throws before any flow is built, because both sources need forceRefresh.
   */
  override fun invoke(param: GetProfilePaymentMethodItemsRequestParam?): Flow<List<PaymentSectionState>> {
    if (param == null) {
      throw IllegalArgumentException()
    }

    val paymentMethodsFlow = getPaymentMethods(param)

    // The gym data is not passed to getPurchaseHistory; a gym emission only restarts the history
    // request.
    val purchaseHistoryFlow = getSelectedGymInfo()
        .transformLatest {
          emitAll(
              getPurchaseHistory(
                  param.forceRefresh
              ))
        }
        .map { it.map { invoice -> invoice.toProfileViewData() } }

    // Payment rows always come before history rows.
    return paymentMethodsFlow.combine(purchaseHistoryFlow) { fieldData, profileViewData ->
      fieldData + profileViewData
    }
  }

}

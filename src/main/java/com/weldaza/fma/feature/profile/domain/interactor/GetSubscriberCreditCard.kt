/*
 * Looks up a client's credit card at the selected location. A development flag chooses between the
 * user's wallet payment profile, where the primary card is taken, and the client credit card
 * repository. The client id and site id are resolved first, and only the repository path uses the
 * client id.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.model.ClientCreditCard
import app.datasource.ClientCreditCardRepository
import app.datasource.FetchPolicy
import app.params4.SubscriberCreditCardParam
import app.payments.CreditCardGateway
import app.wallet2.primaryCreditCard

class GetSubscriberCreditCard(
  private val clientCreditCardRepository: ClientCreditCardRepository,
  private val consumerWalletRepository: CreditCardGateway,
  private val getSubscriberId: GetSelectedLocationSubscriberId,
  private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
  private val getSelectedRelatedIdentityUserId: GetCurrentUserId,
) : SuspendUseCase<SubscriberCreditCardParam, ClientCreditCard?> {

  override suspend fun invoke(
    param: SubscriberCreditCardParam?
  ): ClientCreditCard? {
    // The client id falls back from the parameter to the selected client id, then to an empty id,
    // so it is never null here.
    val clientId = param?.clientId ?: getSelectedSubscriberClientId() ?: SubscriberClientId("")
    val siteId = getSubscriberId.getSubscriberId()

    return if (DevelopmentFlags.DALRONO_CONSUMER_WALLET.isEnabled()) {
      val userId = getSelectedRelatedIdentityUserId()?.value
      consumerWalletRepository.getPaymentProfile(siteId, userId)?.primaryCreditCard()
    } else {
      // The source is FetchPolicy.Cached only when forceRefresh is true. For example, forceRefresh
      // = false, a null flag or a null parameter all give a null source.
      clientCreditCardRepository.getClientCreditCard(
        clientId = clientId,
        siteId = siteId,
        source = FetchPolicy.Cached.takeIf { param?.forceRefresh == true },
      )
    }
  }
}

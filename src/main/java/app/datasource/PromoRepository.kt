/*
 * Fetches promos for a group and a gym, both passed as strings.
 */
package app.datasource

import com.weldaza.fma.model.Promo

interface PromoRepository {

    suspend fun getPromos2(groupId: String, gymId: String, source: ClientProfileParam?): List<Promo>

}

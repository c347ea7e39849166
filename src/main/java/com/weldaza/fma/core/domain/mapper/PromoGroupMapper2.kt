/*
 * Converts between the remote PromoGroup wrapper and WapPromoGroupEntity. Reading turns a null id
 * or sortOrder into 0 and a null name into ""; writing always sets logo to null.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.PromoGroup
import com.weldaza.fma.core.data.remote.model.PromosGroup
import com.weldaza.fma.core.domain.WapPromoGroupEntity

fun PromoGroup.toDomain(): WapPromoGroupEntity =
    WapPromoGroupEntity(
        id = this.promoGroup.id ?: 0L,
        name = promoGroup.name.orEmpty(),
        sortOrder = promoGroup.sortOrder ?: 0
    )

fun WapPromoGroupEntity.toRemote(): PromoGroup =
    PromoGroup(
        promoGroup = PromosGroup(
            id = this.id,
            name = this.name,
            logo = null,
            sortOrder = this.sortOrder
        )
    )

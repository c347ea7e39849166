package com.weldaza.fma.feature.checkout

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.Items
import com.lorrenor.dalrono.data.enums.CartItem

/** The cart's contract item, if it holds one. */
fun DalronoCart.findContractItem(): Items? = items.firstOrNull { it.itemType == CartItem.CONTRACT.value }

/*
 * Two cart service kinds; ordinals follow declaration order, with CONNECT at 0.
 */
package com.weldaza.fma.feature.checkout

enum class CartServiceType {
    CONNECT,
    CONS_PLAT
}

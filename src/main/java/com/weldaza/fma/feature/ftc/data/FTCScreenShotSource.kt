/*
 * Lists four screenshot sources: three contract screens and the cart.
 */
package com.weldaza.fma.feature.ftc.data

enum class FTCScreenShotSource {
    CONTRACT_DETAILS,
    CONTRACT_TERMS,
    CONTRACT_SIGNATURE,
    CART_SCREEN
}

/*
 * Holds one purchase's name, purchase date and price, each as a String.
 */
package com.weldaza.fma.feature.profile.presentation

data class PurchaseViewItem(
    val name: String,
    val purchaseDate: String,
    val price: String
)

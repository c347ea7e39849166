/*
 * Pairs each document status constant with a string value; only COMPLETED exists.
 */
package com.lorrenor.dalrono.data

enum class CartDocumentStatus(val value: String) {
    COMPLETED("Completed")
}

package com.galrelor.domain.dataModels

/** A gift card the client redeemed at checkout: its number, what it was worth, where and for whom. */
class GiftCard {
    var name: String? = null
    var number: String? = null
    var amount: Double = 0.0
    var balance: Double = 0.0
    var siteID: Int = 0
    var businessName: String? = null
    var userId: Int = 0
}

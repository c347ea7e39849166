/*
 * Pairs each entity kind with a short, all-lowercase prefix string held in prefix. All the
 * prefixes are distinct. Most are abbreviations, but some, such as cart, discount, guest and room,
 * are whole words.
 */
package com.lorrenor.dalrono.data.enums

enum class StandardIdPrefix(val prefix: String) {
    APPOINTMENT_SERVICE("asrv"),
    BOOKING("bkg"),
    BUSINESS("bus"),
    CART("cart"),
    CLASS_CATEGORY("ccat"),
    CLASS_DESCRIPTION("cdesc"),
    CLASS_INSTANCE("cinst"),
    CLASS_LEVEL("clvl"),
    CONTRACT("cntr"),
    CART_ITEM("citem"),
    CONSUMER("cnsr"),
    CLIENT_PAYMENT_METHOD("cpm"),
    CLASS_SCHEDULE("csch"),
    CLASS_SERVICE("csvc"),
    DISCOUNT("discount"),
    ENROLLMENT("enrl"),
    GIFT_CARD("giftcard"),
    GUEST("guest"),
    LOCATION("loc"),
    MEMBERSHIP("mem"),
    PASS("pass"),
    PAYMENT_INSTRUMENT("pinst"),
    PACKAGE("pkg"),
    PURCHASE_OPTION("po"),
    ROOM("room"),
    SERVICE_GROUP("sgrp"),
    STAFF_SPECIFICATION("sspec"),
}

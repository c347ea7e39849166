package com.stripe.android.common.nfcscan.scanner.apdu

import com.stripe.android.model.CardBrand
import emv.Aid

internal data object SelectPpseCommand : ApduCommand<Aid?>() {
    override val cla: Byte = 0x00
    override val ins: Byte = 0xA4.toByte()
    override val p1: Byte = 0x04
    override val p2: Byte = 0x00
    override val data get() = ppseName

    /**
     * The PPSE name goes out as its ASCII bytes, not as hex.
     */
    private val ppseName = "2PAY.SYS.DDF01".toByteArray()

    override fun parseData(tlv: Map<String, ByteArray>): Aid? {
        val applicationId = findAppIdentifier(tlv)
        // The brand scan runs only when neither tag 4F nor tag 84 is present.
        val id = applicationId ?: findBrand(tlv)
        // A null here makes the select fail as Invalid.
        return id?.let(::Aid)
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun findAppIdentifier(tlv: Map<String, ByteArray>): String? {
        val appIdKey = "4F"
        val appLabelKey = "84"
        // We prefer a card with an application ID, but the application
        // label seems sufficient.
        val appId = tlv[appIdKey] ?: tlv[appLabelKey]
        // But on the off chance we have both, we prefer the app ID
        return appId?.toHexString()
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun findBrand(tlv: Map<String, ByteArray>): String? {
        // If several tag values match, iteration order of the map decides which one wins.
        return tlv.asSequence()
            .mapNotNull {
                val fieldValue = it.value.toHexString().uppercase()
                if (CardBrand.a.f(fieldValue)) {
                    fieldValue
                } else {
                    null
                }
            }
            .firstOrNull()
    }
}

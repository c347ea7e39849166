package com.stripe.android.common.nfcscan.scanner.apdu

import emv.Aid

internal data class SelectApplicationCommand(
    private val aid: Aid
) : ApduCommand<Unit>() {
    override val cla: Byte = 0x00
    override val ins: Byte = 0xA4.toByte()
    /**
     * P1 0x04 selects by name, so the data holds the AID bytes.
     */
    override val p1: Byte = 0x04
    override val p2: Byte = 0x00

    @OptIn(ExperimentalStdlibApi::class)
    override val data = aid.value.hexToByteArray()

    override fun parseData(tlv: Map<String, ByteArray>) {
        // Note: We don't actually care about getting the app ID from here.
    }
}

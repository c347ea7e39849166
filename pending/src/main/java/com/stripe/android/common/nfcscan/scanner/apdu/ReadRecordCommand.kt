/*
 * Reads one record from a file chosen by short identifier and returns the decoded TLV map
 * unchanged.
 */
package com.stripe.android.common.nfcscan.scanner.apdu

internal data class ReadRecordCommand(
    private val recordNumber: Int,
    private val shortFileIdentifier: Int
) : ApduCommand<Map<String, ByteArray>>() {
    override val cla: Byte = 0x00
    override val ins: Byte = 0xB2.toByte()
    override val p1: Byte = recordNumber.toByte()
    /**
     * The identifier fills the upper bits above 0x04; identifier 1 gives 0x0C.
     */
    override val p2: Byte = shortFileIdentifier.shl(3).or(0x04).toByte()
    override val data: ByteArray? = null

    override fun parseData(tlv: Map<String, ByteArray>) = tlv
}

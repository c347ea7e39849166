/*
 * Builds a command byte array from a subclass's header bytes and optional data, sends it through a
 * Transceiver, and turns the reply into a typed Result. transceive runs encode, the transfer, then
 * parseResponse; subclasses supply only the header, the data and parseData, which maps decoded TLV
 * tags to the response type.
 */
package com.stripe.android.common.nfcscan.scanner.apdu

import com.stripe.android.common.nfcscan.scanner.Transceiver
import emv.TlvData
import java.io.IOException

internal sealed class ApduCommand<TResponseData> {
    protected abstract val cla: Byte
    protected abstract val ins: Byte
    protected abstract val p1: Byte
    protected abstract val p2: Byte
    protected abstract val data: ByteArray?
    protected abstract fun parseData(tlv: Map<String, ByteArray>): TResponseData
    /**
     * The size is narrowed with toByte, so sizes above 255 wrap around.
     */
    protected val dataLength: Byte?
        get() = data?.size?.toByte()

    private fun prependLength(dataLengthByte: Byte?, dataArray: ByteArray?): ByteArray {
        return if (dataLengthByte != null && dataArray != null) {
            byteArrayOf(dataLengthByte) + dataArray
        } else {
            byteArrayOf()
        }
    }

    private fun encode(): ByteArray {
        val headerBytes = byteArrayOf(cla, ins, p1, p2)
        val dataLengthAndData = prependLength(dataLength, data)
        val lengthOfExpectedResponse = byteArrayOf(0x00)
        // Example: header 00 B2 01 0C with no data encodes as 00 B2 01 0C 00; the final zero is
        // the expected-length byte.
        return headerBytes + dataLengthAndData + lengthOfExpectedResponse
    }

    private fun parseResponse(rawResponse: ByteArray): Result<TResponseData> {
        if (rawResponse.size < 2) {
            return Result.failure(ApduResponseError.TooShort())
        }

        val successSW1 = 0x90.toByte() // SW1 of a successful response
        val successSW2 = 0x00.toByte() // SW2 of a successful response

        // The status word is the last two bytes; only 90 00 counts as success, and only the bytes
        // before it are decoded as TLV.
        val sw1 = rawResponse[rawResponse.size - 2]
        val sw2 = rawResponse[rawResponse.size - 1]
        if (sw1 == successSW1 && sw2 == successSW2) {
            val tlvData = rawResponse.copyOfRange(0, rawResponse.size - 2)
            return TlvData.decode(tlvData).fold({ parsedTlvData ->
                parseData(parsedTlvData)?.let {
                    Result.success(it)
                } ?: Result.failure(ApduResponseError.Invalid(tlvData))
            }, {
                Result.failure(ApduResponseError.Parsing(tlvData, it))
            })
        } else {
            return Result.failure(ApduResponseError.Command(this, sw1, sw2))
        }
    }

    @Throws(IOException::class)
    fun transceive(transceiver: Transceiver): Result<TResponseData> {
        val encoded = encode()
        val result = transceiver.transceive(encoded)
        return parseResponse(result)
    }
}

package app.nfc

import android.app.Application

/**
 * Class that provides an NFC reader.
 */
internal class NfcReaderProvider {

    /**
     * Delegates to NfcReader.Factory, so the same caching rule applies.
     */
    fun getReader(
        application: Application,
    ): NfcReader = NfcReader.getReader(application)
}

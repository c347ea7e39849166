/*
 * Defines NFC reading as an availability check, a start call with a tag callback, and an antenna
 * lookup; the companion factory supplies an NfcController.
 */
package app.nfc

import android.app.Application
import android.nfc.NfcAntennaInfo
import android.nfc.Tag
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

interface NfcReader {

    fun isAvailable(): Boolean

    /**
     * This may return without reading; NfcController does so unless the activity is resumed.
     */
    fun startReading(activity: AppCompatActivity, onTagDiscovered: (Tag) -> Unit)

    /**
     * Callers must check for API 34 before calling.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun getAntennaInfo(): NfcAntennaInfo?

    companion object Factory {
        private var cachedReader: NfcReader? = null

        fun getReader(application: Application): NfcReader {
            return cachedReader ?: NfcController(application)
        }
    }
}

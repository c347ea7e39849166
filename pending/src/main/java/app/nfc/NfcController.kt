/*
 * Runs Android reader mode for NFC-A and NFC-B tags, but only for a resumed activity. startReading
 * enables reader mode and adds a lifecycle observer that disables it on the next pause. After
 * that, reading stays off until startReading is called again from a resumed state.
 */
package app.nfc

import android.app.Application
import android.nfc.NfcAdapter
import android.nfc.NfcAntennaInfo
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class NfcController(
    application: Application,
) : NfcReader {

    /**
     * This is null when the device has no NFC hardware; each method then returns false, does
     * nothing, or returns null.
     */
    private val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(application)

    /**
     * An adapter that exists but is switched off also reports false.
     */
    override fun isAvailable(): Boolean = nfcAdapter?.isEnabled == true

    override fun startReading(
        activity: AppCompatActivity,
        onTagDiscovered: (Tag) -> Unit,
    ) {
        // Reader mode is enabled only from a RESUMED activity. Any other state returns without
        // error, so the callback never fires.
        if (nfcAdapter == null || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        val callback = NfcAdapter.ReaderCallback { onTagDiscovered(it) }
        // NDEF probing and platform sounds are skipped, so raw tags reach the callback silently.
        val flags = NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or
            NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK or NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS
        val extras = Bundle().apply {
            // The presence check delay is given in milliseconds.
            putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 500)
        }
        nfcAdapter.enableReaderMode(activity, callback, flags, extras)

        activity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    // Reader mode is bound to this activity, so it is released here before the
                    // activity leaves the foreground.
                    nfcAdapter.disableReaderMode(activity)
                    super.onPause(owner)
                }
            },
        )
    }

    /**
     * Requires API 34; returns null when there is no adapter.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    override fun getAntennaInfo(): NfcAntennaInfo? {
        return nfcAdapter?.nfcAntennaInfo
    }
}

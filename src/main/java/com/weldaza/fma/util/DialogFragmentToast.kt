package com.weldaza.fma.util

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

/**
 * Shows a short Toast with the given message.
 * Returns without showing if context is null.
 */
fun DialogFragment.showToast(@StringRes message: Int) {
    // The context is null while the fragment is not attached to a host, so nothing is shown then.
    context?.let { ctx ->
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
    }
}

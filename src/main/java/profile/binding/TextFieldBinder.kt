package profile.binding

import androidx.core.view.isVisible
import com.weldaza.fma.feature.common.view.setTextWithoutWatcher
import com.weldaza.fma.feature.profile.presentation.StringFieldView
import com.google.android.material.textfield.TextInputLayout

/**
 * Binds a [StringFieldView] to a Material TextInputLayout and its EditText.
 *
 * The display value is pushed without retriggering the given [textWatcher].
 */
fun StringFieldView.bindTextField(
    layout: TextInputLayout,
    input: com.google.android.material.textfield.TextInputEditText,
    textWatcher: android.text.TextWatcher,
) {
    layout.isVisible = visible
    layout.isEnabled = enabled
    layout.error = error
    // The watcher is bypassed, so rebinding the display value is never reported as a user edit.
    input.setTextWithoutWatcher(textWatcher, displayValue)
}

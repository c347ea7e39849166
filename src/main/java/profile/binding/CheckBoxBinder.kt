package profile.binding

import androidx.core.view.isVisible
import com.weldaza.fma.feature.common.view.setCheckedWithoutListener
import com.weldaza.fma.feature.profile.presentation.BooleanFieldView
import com.google.android.material.textfield.TextInputLayout

/**
 * Binds a [BooleanFieldView] to a Material CheckBox.
 *
 * The checked state is pushed without retriggering the given [listener].
 */
fun BooleanFieldView.bindCheckBox(
    layout: TextInputLayout,
    input: android.widget.CheckBox,
    listener: android.widget.CompoundButton.OnCheckedChangeListener,
) {
    layout.isVisible = visible
    layout.isEnabled = enabled
    layout.error = error
    // The listener is bypassed, so a bind is never reported back as a user toggle.
    input.setCheckedWithoutListener(listener, displayValue)
}

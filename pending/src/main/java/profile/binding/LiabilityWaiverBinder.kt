package profile.binding

import androidx.core.view.isVisible
import com.weldaza.fma.feature.common.view.setCheckedWithoutListener
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.FieldView
import com.google.android.material.textfield.TextInputLayout

/**
 * Binds a [FieldView] of [LiabilityWaiverAgreementState]/Boolean to a Material CheckBox.
 *
 * Like [bindCheckBox], the checked state is set via [setCheckedWithoutListener]; here the
 * CheckBox itself, not the layout, is enabled or disabled.
 */
fun FieldView<LiabilityWaiverAgreementState, Boolean>.bindLiabilityWaiver(
    layout: TextInputLayout,
    input: android.widget.CheckBox,
    listener: android.widget.CompoundButton.OnCheckedChangeListener,
) {
    layout.isVisible = isVisible
    // Enabled state goes to the CheckBox itself, not the layout as in bindCheckBox. The layout
    // keeps whatever enabled state it already had.
    input.isEnabled = isEnabled
    layout.error = error
    // The listener is bypassed, so pushing state never looks like the user agreeing.
    input.setCheckedWithoutListener(listener, displayValue)
}

/*
 * State of a text form field, keeping the shown text separate from the underlying entity value.
 */
package com.weldaza.fma.feature.profile.presentation

data class StringFieldView(
    override val visible: Boolean,
    override val enabled: Boolean,
    override val error: String?,
    override val displayValue: String?,
    val entity: String?
) : FieldView<String, String?>

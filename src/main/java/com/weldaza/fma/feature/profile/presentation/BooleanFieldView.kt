/*
 * Display state for a true/false field, where displayValue is never null but entity may be.
 */
package com.weldaza.fma.feature.profile.presentation

data class BooleanFieldView(
    override val visible: Boolean,
    override val enabled: Boolean,
    override val error: String?,
    override val displayValue: Boolean,
    val entity: Boolean?
) : FieldView<Boolean, Boolean>

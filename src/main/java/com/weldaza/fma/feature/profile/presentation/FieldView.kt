/*
 * Display state shared by field view types such as StringFieldView.
 */
package com.weldaza.fma.feature.profile.presentation

interface FieldView<T, V> {
    val enabled: Boolean
    val error: String?
    val displayValue: V
    val visible: Boolean
}

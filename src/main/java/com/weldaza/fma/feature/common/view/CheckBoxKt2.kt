package com.weldaza.fma.feature.common.view

import android.widget.CheckBox
import android.widget.CompoundButton.OnCheckedChangeListener

/**
 * Sets a listener on this checkbox that passes the new checked state to [block].
 */
fun CheckBox.addCheckedListener(block: (Boolean) -> Unit): OnCheckedChangeListener {
    // The listener is returned so that callers can pass it to setCheckedWithoutListener or
    // whileIgnoringChanges. It replaces any listener set before.
    val listener = OnCheckedChangeListener { _, isChecked -> block(isChecked) }
    setOnCheckedChangeListener(listener)
    return listener
}

fun CheckBox.setCheckedWithoutListener(listener: OnCheckedChangeListener, checked: Boolean) =
    whileIgnoringChanges(listener) { isChecked = checked }

/**
 * Modifies this checkbox without triggering the given [listener], which is registered again
 * afterwards.
 */
fun CheckBox.whileIgnoringChanges(listener: OnCheckedChangeListener, action: CheckBox.() -> Unit) {
    // Whatever listener is passed gets registered afterwards, even if it was not the one set
    // before. If action throws, no listener is restored.
    setOnCheckedChangeListener(null)
    action()
    setOnCheckedChangeListener(listener)
}

/*
 * Shows a modal dialog that edits one line of text on a local draft and hands the result back only
 * when the user confirms. TextFieldDialog seeds a remembered MutableState from value and passes it
 * down through the Surface and Column helpers. The text field, the clear icon and the Done button
 * all read or write that same draft. Cancel, a dismiss request and Done each call
 * setShowDialog(false), and only Done first calls setValue, so the caller owns both the shown flag
 * and the stored value.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.weldaza.yogasenses.R

import theme.AppColors

@Composable
fun TextFieldDialog(
    title: String,
    placeholder: String = "",
    value: String,
    setShowDialog: (Boolean) -> Unit,
    setValue: (String) -> Unit,
) {
    // remember keeps the draft across recompositions, but it is seeded from value only on first
    // composition, so changes to value while the dialog stays shown do not reset the draft.
    val state = remember { mutableStateOf(value) }
    // A click outside does not close the dialog because dismissOnClickOutside is false, while a
    // back press still goes through onDismissRequest, which closes without saving the draft.
    Dialog(
        onDismissRequest = { dismissDialog(setShowDialog) },
        properties = DialogProperties(
            dismissOnClickOutside = false,
        )
    ) {
        dialogSurface(
            title = title,
            state = state,
            placeholder = placeholder,
            setShowDialog = setShowDialog,
            setValue = setValue,
        )
    }
}

private fun dismissDialog(setShowDialog: (Boolean) -> Unit) {
    setShowDialog(false)
}

@Composable
private fun dialogSurface(
    title: String,
    state: MutableState<String>,
    placeholder: String,
    setShowDialog: (Boolean) -> Unit,
    setValue: (String) -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colors.surface
    ) {
        dialogColumn(
            title = title,
            state = state,
            placeholder = placeholder,
            setShowDialog = setShowDialog,
            setValue = setValue,
        )
    }
}

@Composable
private fun dialogColumn(
    title: String,
    state: MutableState<String>,
    placeholder: String,
    setShowDialog: (Boolean) -> Unit,
    setValue: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.h5.copy(color = AppColors.titleTextColor())
        )
        Spacer(modifier = Modifier.height(24.dp))
        // singleLine keeps input to one line, and the background is set to the surface color so
        // the field blends into the dialog body.
        TextField(
            value = state.value,
            onValueChange = { updateText(state, it) },
            placeholder = { placeholderText(placeholder) },
            trailingIcon = { clearIcon(state) },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(backgroundColor = MaterialTheme.colors.surface)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel only hides the dialog, so any edits in the draft are dropped and setValue is
            // never called.
            TextButton(onClick = { onCancel(setShowDialog) }, content = cancelButtonLambda)
            TextButton(
                onClick = { onConfirm(setValue, state, setShowDialog) },
                modifier = Modifier.padding(start = 8.dp),
                content = doneButtonLambda
            )
        }
    }
}

/**
 * Each keystroke must be written back to the draft, because the field shows state.value; without
 * this, typing would leave the text unchanged.
 */
private fun updateText(state: MutableState<String>, it: String) {
    state.value = it
}

@Composable
private fun placeholderText(placeholder: String) {
    Text(text = placeholder)
}

@Composable
private fun clearIcon(state: MutableState<String>) {
    Icon(
        imageVector = Icons.Outlined.Cancel,
        contentDescription = stringResource(R.string.clear_accessibility),
        modifier = Modifier.clickable(onClick = { clearText(state) })
    )
}

/**
 * Clearing empties only the draft, and the caller's value stays as it was until Done is pressed.
 */
private fun clearText(state: MutableState<String>) {
    state.value = ""
}

private fun onCancel(setShowDialog: (Boolean) -> Unit) {
    setShowDialog(false)
}

private fun onConfirm(
    setValue: (String) -> Unit,
    state: MutableState<String>,
    setShowDialog: (Boolean) -> Unit
) {
    // The draft is passed on before the dialog is hidden. After a clear, it can be an empty
    // string, and that empty string is what the caller receives.
    setValue(state.value)
    setShowDialog(false)
}

/**
 * Both button contents are built once as top-level lambdas and take their labels from
 * StringConstants, unlike the clear icon, which reads its description from string resources.
 */
private val cancelButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = StringConstants.CANCEL)
}
private val doneButtonLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = StringConstants.DONE)
}

package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** One line of the guest's name form: the labelled field, with [supportingText] under it while [isError]. */
@Composable
fun FullNameTextField(
    text: String,
    label: String,
    onTextChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    modifier: Modifier = Modifier,
    isError: Boolean,
    supportingText: String,
) = OutlinedTextField(
    value = text,
    onValueChange = onTextChange,
    modifier = modifier.fillMaxWidth(),
    label = { Text(label) },
    supportingText = if (isError) { { Text(supportingText) } } else null,
    isError = isError,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    singleLine = true,
)

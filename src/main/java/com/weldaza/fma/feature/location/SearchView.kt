/*
 * Renders a single-line search field whose text lives in caller-owned state, so the caller can
 * read and reset the query directly. Each edit goes through onQueryChanged, which stores the text
 * and, when autoDelay is positive, restarts a coroutine that calls onSearch(false) once typing
 * pauses. Pressing the keyboard's Done action calls onSearch(true) at once, and the clear button
 * empties the query and calls onSearch(false). The pending job is kept in remembered state so each
 * new edit can cancel the previous one.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.AppColors

@Composable
fun SearchView(
    query: MutableState<String> = mutableStateOf(""),
    hasFocus: MutableState<Boolean> = mutableStateOf(false),
    searchIcon: ImageVector = Icons.Default.Search,
    hint: String = "",
    autoDelay: Long = 300L,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = AppColors.foreground(),
        cursorColor = AppColors.foreground(),
        leadingIconColor = AppColors.foreground(),
        trailingIconColor = AppColors.foreground(),
        backgroundColor = MaterialTheme.colors.surface,
        focusedBorderColor = MaterialTheme.colors.surface,
        unfocusedBorderColor = MaterialTheme.colors.surface,
    ),
    onSearch: (isTyped: Boolean) -> Unit = {},
) {
    // Tied to this composable's lifetime, so a pending debounced search is cancelled when the
    // field leaves the composition.
    val scope = rememberCoroutineScope()
    // Remembered so the same job holder survives recomposition; without it each edit would lose
    // the handle to the previous timer and could not cancel it.
    val searchJob = remember {
        mutableStateOf<Job?>(null)
    }
    OutlinedTextField(
        value = query.value,
        onValueChange = { value -> onQueryChanged(query, autoDelay, searchJob, scope, onSearch, value) },
        textStyle = TextStyle(fontSize = 18.sp),
        placeholder = { QueryText(colors, hint) },
        leadingIcon = { SearchIcon(searchIcon) },
        trailingIcon = { ClearButton(query, onSearch) },
        keyboardActions = KeyboardActions(onDone = { onImeSearch(onSearch) }),
        singleLine = true,
        maxLines = 1,
        shape = RoundedCornerShape(8.dp),
        colors = colors,
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged {
                // Written on every focus change, so the caller's hasFocus always mirrors the
                // field's current focus.
                hasFocus.value = it.isFocused
            },
    )
}

/**
 * The true flag lets callers tell an explicit keyboard search from the debounced and
 * clear-triggered calls, which pass false.
 */
private fun onImeSearch(
    onSearch: (Boolean) -> Unit,
) {
    onSearch(true)
}

/**
 * Example with autoDelay 300: typing a at 0 ms and b at 100 ms cancels the first job at 100 ms, so
 * onSearch(false) runs once, near 400 ms. With autoDelay zero or less the text still updates but
 * no search starts here.
 */
private fun onQueryChanged(
    query: MutableState<String>,
    autoDelay: Long,
    searchJob: MutableState<Job?>,
    scope: CoroutineScope,
    onSearch: (Boolean) -> Unit,
    value: String,
) {
    // An identical value leaves both the state and any running timer untouched.
    if (value != query.value) {
        query.value = value

        // Debounce: restart the pending search on every change
        if (autoDelay > 0) {
            searchJob.value?.cancel()
            searchJob.value = scope.launch {
                // delay suspends cancellably, so a cancel during the wait stops the job before
                // onSearch runs.
                delay(autoDelay)
                onSearch(false)
            }
        }
    }
}

/**
 * Hint placeholder, kept to one line with an ellipsis so a long hint does not wrap inside the
 * single-line field.
 */
@Composable
private fun QueryText(
    colors: TextFieldColors,
    hint: String,
) = Text(
    text = hint,
    color = colors.textColor(enabled = true).value,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
    style = MaterialTheme.typography.body1.copy(color = AppColors.foreground()),
)

@Composable
private fun SearchIcon(searchIcon: ImageVector) {
    Icon(
        imageVector = searchIcon,
        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(24.dp),
    )
}

@Composable
private fun ClearButton(
    query: MutableState<String>,
    onCanceled: (isTyped: Boolean) -> Unit,
) {
    // Hiding the button on empty input means clearQuery is only reachable when there is text to
    // remove.
    if (query.value.isNotEmpty()) {
        IconButton(
            onClick = { clearQuery(query, onCanceled) },
            content = SearchViewSingletons.closeIconLambda,
        )
    }
}

/**
 * Writes the query directly instead of going through onQueryChanged, so no debounce timer starts
 * and the callback fires immediately with false.
 */
private fun clearQuery(
    query: MutableState<String>,
    onCanceled: (isTyped: Boolean) -> Unit,
) {
    query.value = ""
    onCanceled(false)
}

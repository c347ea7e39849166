/*
 * Renders a location picker header: a top bar with a centered one-line title and an optional back
 * button, then a padded row holding a search field. The query text, the current-location flag and
 * the focus flag come in as MutableState holders from the caller, so this toolbar and whatever
 * composed it read and write the same state. The current-location flag only picks the hint string.
 * The query and focus holders go to SearchView unchanged.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import toolbars.BmaCustomTopBar

/**
 * Every parameter has a default, so the function can be called with only a modifier, as the
 * preview does. The default holders start with an empty query and both flags false.
 */
@Composable
fun LocationPickerToolbar(
    modifier: Modifier = Modifier,
    query: MutableState<String> = mutableStateOf(""),
    useCurrentLocation: MutableState<Boolean> = mutableStateOf(false),
    isFocused: MutableState<Boolean> = mutableStateOf(false),
    showBackButton: Boolean = false,
    onBackClick: () -> Unit = {},
    onFocusChanged: (Boolean) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BmaCustomTopBar {
            // The Box fills the top bar, so the back button and the title are aligned separately
            // inside it. The title stays centered across the full width instead of being pushed
            // aside by the button.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // When this is false, no button is composed and onBackClick cannot fire.
                if (showBackButton) {
                    IconButton(
                        modifier = Modifier
                            .align(Alignment.CenterStart),
                        onClick = { onBackClick() },
                        content = {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = stringResource(R.string.back),
                                tint = MaterialTheme.colors.onPrimary,
                            )
                        }
                    )
                }

                // softWrap false together with maxLines 1 keeps the title on a single line, cut
                // off with an ellipsis when it is too long.
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(16.dp),
                    text = stringResource(R.string.location_picker_title),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.h6.copy(
                        color = MaterialTheme.colors.onPrimary,
                        fontWeight = FontWeight.Normal,
                    )
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The flag is read during composition, so changing it recomposes this row and swaps
            // the hint. When it is true, the current_location_hint string is shown; otherwise the
            // location_search_hint string is shown.
            val hint = if (useCurrentLocation.value) {
                stringResource(R.string.current_location_hint)
            } else {
                stringResource(R.string.location_search_hint)
            }

            // onFocusChanged is handed to SearchView as its onSearch callback, so whatever
            // SearchView reports through onSearch reaches the caller's handler.
            SearchView(
                query = query,
                hasFocus = isFocused,
                searchIcon = Icons.Outlined.Place,
                hint = hint,
                onSearch = onFocusChanged,
            )
        }
    }
}

/**
 * The preview passes only a primary background, so the onPrimary-tinted title shows against it.
 * All state uses defaults, so the back button is hidden.
 */
@Preview
@Composable
fun LocationPickerToolbarPreview() {
    LocationPickerToolbar(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialTheme.colors.primary)
    )
}

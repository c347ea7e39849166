/*
 * Keeps composable lambdas for the communication preferences sheet as values of one object, so
 * each lambda is built once, when the object is first used, and every caller gets that same
 * instance. Two are shared pieces: a close icon and a caption of SMS legal text. Three private
 * ones wrap the bottom sheet in a surface-coloured box with rounded top corners and differ only in
 * which channels they show and how those start.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import theme.AppColors

internal object CommunicationPreferencesSheetSingletons {
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = stringResource(R.string.communication_preferences_sheet_close_content_description),
            tint = AppColors.iconTint(),
        )
    }

    /**
     * The AnimatedVisibilityScope receiver means this lambda fits only a slot that supplies that
     * scope, such as AnimatedVisibility content. It pads the caption 16dp at each side and 8dp
     * below, with none on top.
     */
    val smsLegalTextLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(R.string.communication_preferences_sheet_sms_legal),
            modifier =
                Modifier.padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 8.dp,
                ),
            style =
                MaterialTheme.typography.caption.copy(
                    color = AppColors.secondaryText(),
                ),
        )
    }

    /**
     * Clipping comes before background, so the surface colour is painted only inside the 28dp
     * rounded top corners; this sheet shows the email option alone.
     */
    private val firstSheetLambda: @Composable () -> Unit = {
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                    .background(MaterialTheme.colors.surface),
        ) {
            CommunicationPreferencesBottomSheet(
                onSaveClick = { emailOptIn, smsOptIn ->
                },
                onDismiss = {},
                showEmail = true,
                showSms = false,
            )
        }
    }

    /**
     * Same rounded surface wrapper as the first sheet, but only the SMS option is shown.
     */
    private val secondSheetLambda: @Composable () -> Unit = {
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                    .background(MaterialTheme.colors.surface),
        ) {
            CommunicationPreferencesBottomSheet(
                onSaveClick = { emailOptIn, smsOptIn ->
                },
                onDismiss = {},
                showEmail = false,
                showSms = true,
            )
        }
    }

    private val thirdSheetLambda: @Composable () -> Unit = {
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                    .background(MaterialTheme.colors.surface),
        ) {
            // Both channels are shown, with email starting on and SMS starting off.
            CommunicationPreferencesBottomSheet(
                onSaveClick = { emailOptIn, smsOptIn ->
                },
                onDismiss = {},
                showEmail = true,
                showSms = true,
                emailInitial = true,
                smsInitial = false,
            )
        }
    }
}

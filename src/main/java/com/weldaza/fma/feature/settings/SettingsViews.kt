/*
 * Builds the Compose UI for a settings screen: a toolbar, a scaffold that hosts the body and a
 * snackbar, and a scrolling body. SettingsContentView splits the given SettingViewData list by
 * type into a general section and a permissions section. SettingSectionView draws each as a header
 * plus tappable rows that report their SettingOption through onSettingClick. An optional
 * communication-preferences block builds two ToggleSettingViewData entries from the caller's flags
 * and draws them as switch rows, and a footer shows the version and underlined links whose clicks
 * go back to the caller. No state is held here: every value and callback arrives as a parameter.
 */
package com.weldaza.fma.feature.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calendar.SheetDragHandle
import com.weldaza.fma.core.compose.BmaSwitch
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.yogasenses.R
import theme.AppBarHost
import theme.AppColors
import toolbars.bmaTopBar

/**
 * Places the shared top bar inside AppBarHost.Container with the settings menu title; onBackClick
 * defaults to a no-op, so a caller that omits it gets back navigation that does nothing.
 */
@Composable
fun SettingsToolbar(
    onBackClick: () -> Unit = {}
) {
    AppBarHost.Container {
        bmaTopBar(title = stringResource(R.string.menu_settings), navigateBack = onBackClick)
    }
}

/**
 * The Box is padded by the scaffold's paddingValues, so the body and the snackbar both sit below
 * the top bar; content still receives paddingValues, and padding by them again would double the
 * inset. The snackbar uses the host inside the passed ScaffoldState, so code that shows snackbars
 * must use that same state; the default creates a fresh remembered one.
 */
@Composable
fun SettingsLayout(
    state: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit = {}
) {
    Scaffold(
        scaffoldState = state,
        topBar = topBar
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Content is declared before the SnackbarHost in the Box, so the snackbar is stacked
            // on top of it and aligned to the bottom center.
            content(paddingValues)

            SnackbarHost(
                hostState = state.snackbarHostState,
                modifier = Modifier.Companion.align(Alignment.BottomCenter),
            )
        }
    }
}

/**
 * The whole Column scrolls, so the footer follows the last section rather than being pinned to the
 * bottom. Section order is fixed: general, permissions, optional communication preferences, then
 * the footer. Entries whose type is neither GENERAL nor PERMISSIONS are never shown.
 */
@Composable
fun SettingsContentView(
    listOfSettings: List<SettingViewData>,
    brandName: String,
    versionName: String,
    versionCode: String,
    onSettingClick: (SettingOption) -> Unit,
    onLorrenorPrivacyPolicy: () -> Unit,
    onBrandPrivacyPolicy: () -> Unit,
    onConsumerAgreement: () -> Unit,
    modifier: Modifier = Modifier,
    showCommunicationPreferences: Boolean = false,
    communicationPreferencesLoading: Boolean = false,
    emailChecked: Boolean = false,
    smsChecked: Boolean = false,
    showWhatsappPreference: Boolean = false,
    onEmailToggle: (Boolean) -> Unit = {},
    onSmsToggle: (Boolean) -> Unit = {},
    onCommunicationInfoClick: () -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState())
    ) {
        // filter keeps the caller's order within a section, e.g. [GENERAL a, PERMISSIONS b,
        // GENERAL c] gives general rows a then c.
        val generalSettings = listOfSettings.filter { it.type == SettingType.GENERAL }
        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.surface),
        ) {
            // The surface-coloured Column is emitted even when the list is empty; it then wraps to
            // nothing, but the 8 dp spacer after it still appears.
            if (generalSettings.isNotEmpty()) {
                SettingSectionView(
                    title = stringResource(SettingType.GENERAL.title),
                    settings = generalSettings,
                    onSettingClick = onSettingClick
                )
            }
        }

        // The spacer has no background of its own, so whatever lies behind the outer Column shows
        // as a gap between the surface-coloured blocks.
        Spacer(modifier = Modifier.size(8.dp))


        val permissionSettings = listOfSettings.filter { it.type == SettingType.PERMISSIONS }
        Column(
            modifier = Modifier
                .wrapContentSize()
                .background(MaterialTheme.colors.surface),
        ) {
            if (permissionSettings.isNotEmpty()) {
                SettingSectionView(
                    title = stringResource(SettingType.PERMISSIONS.title),
                    settings = permissionSettings,
                    onSettingClick = onSettingClick
                )
            }
        }

        Spacer(modifier = Modifier.size(8.dp))

        // When false, the whole block and its trailing spacer are skipped, so the footer comes
        // straight after the permissions spacer.
        if (showCommunicationPreferences) {
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .background(MaterialTheme.colors.surface),
            ) {
                // These two rows are fixed here rather than taken from listOfSettings. Both
                // switches get enabled = false while communicationPreferencesLoading is true. The
                // second row always reads smsChecked and calls onSmsToggle; showWhatsappPreference
                // changes only its label, and only that row shows the info icon.
                SettingsToggleSectionView(
                    title = stringResource(R.string.communication_preferences_header),
                    subtitle = stringResource(R.string.communication_preferences_subtitle),
                    settings = listOf(
                        ToggleSettingViewData(
                            titleRes = R.string.preference_email,
                            checked = emailChecked,
                            onCheckedChange = onEmailToggle,
                            switchEnabled = !communicationPreferencesLoading
                        ),
                        ToggleSettingViewData(
                            titleRes = if (showWhatsappPreference) {
                                R.string.preference_whatsapp
                            } else {
                                R.string.preference_sms
                            },
                            checked = smsChecked,
                            onCheckedChange = onSmsToggle,
                            showInfoIcon = true,
                            switchEnabled = !communicationPreferencesLoading
                        )
                    ),
                    onInfoClick = onCommunicationInfoClick
                )
            }

            Spacer(modifier = Modifier.size(8.dp))
        }

        // Footer section with app version and hyperlinks
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The 24 dp spacers add to the 4 dp spacedBy gap between children, so the version text
            // sits 28 dp below the block's top edge and the last link ends 28 dp above its bottom.
            Spacer(modifier = Modifier.size(24.dp))

            // App version
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.app_version, versionName, versionCode),
                style = MaterialTheme.typography.body2.copy(
                    color = AppColors.secondaryText(),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
            )

            // Privacy Policy hyperlinks row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The left link's text comes from a string resource with no format argument, and
                // it calls the first privacy-policy callback; a caption-styled "|" with 8 dp
                // horizontal padding separates it from the brand link.
                HyperLinkText(
                    text = stringResource(R.string.privacy_policy_dialog_underline),
                    onClick = onLorrenorPrivacyPolicy
                )

                Text(
                    text = "|",
                    modifier = Modifier.padding(horizontal = 8.dp),
                    style = MaterialTheme.typography.caption.copy(
                        color = AppColors.separator()
                    )
                )

                // brandName is the format argument of the string resource, so this link's text
                // names the brand; the consumer-agreement link below uses the same value.
                HyperLinkText(
                    text = stringResource(R.string.preference_studio_privacy_policy, brandName),
                    onClick = onBrandPrivacyPolicy
                )
            }

            // Consumer Agreement hyperlink
            HyperLinkText(
                text = stringResource(R.string.preference_consumer_agreement, brandName),
                onClick = onConsumerAgreement,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.size(24.dp))
        }
    }
}

/**
 * Draws a header, then one tappable row per entry, titled from the option's title resource and
 * showing value as trailing text. A click passes back the entry's option, not its index, so two
 * entries with the same option cannot be told apart by the caller. An 8 dp spacer closes the
 * section inside its surface block.
 */
@Composable
private fun SettingSectionView(
    title: String,
    settings: List<SettingViewData>,
    onSettingClick: (SettingOption) -> Unit
) {
    SettingsHeaderView(title)

    settings.forEachIndexed { index, container ->
        SettingsListItemView(
            title = stringResource(container.option.title),
            subtitle = container.value,
            onClick = {
                onSettingClick(container.option)
            }
        )

        // Dividers go only between rows: with three entries, indices 0 and 1 get one and index 2
        // does not; a single entry gets none.
        if (index != settings.size - 1) {
            ListItemDivider()
        }
    }

    Spacer(modifier = Modifier.size(8.dp))
}

/**
 * h6 with an explicit FontWeight(590), which falls between Medium (500) and SemiBold (600), and 24
 * dp of padding above and below.
 */
@Composable
private fun SettingsHeaderView(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
        style = MaterialTheme.typography.h6.copy(
            color = MaterialTheme.colors.onSurface,
            fontWeight = FontWeight(590)
        )
    )
}

@Composable
private fun SettingsListItemView(
    title: String, subtitle: String, onClick: () -> Unit = {}
) {
    // clickable is applied before padding, so the ripple and touch area include the 16 dp padding.
    Row(
        modifier = Modifier
            .Companion
            .clickable(onClick = onClick)
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Companion.CenterVertically
    ) {
        // With weight 1f, the title Row gets only the width left after the value text and chevron
        // are measured, so a long title is ellipsised while the value, also one line, uses the
        // default clipping.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface
                )
            )
        }
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = subtitle,
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(
                    color = AppColors.secondaryText(),
                    fontSize = 13.sp
                ),
            )
        }

        // The 8 dp start padding adds to the Row's 8 dp spacing, putting the 12 dp chevron 16 dp
        // after the value text.
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowForwardIos,
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .size(12.dp)
                .align(Alignment.CenterVertically),
            tint = AppColors.chevron()
        )
    }
}

/**
 * Header styling matches SettingsHeaderView except for the 12 dp bottom padding, which leaves room
 * for the subtitle. The single onInfoClick is passed to every row, so any row with showInfoIcon
 * fires the same callback.
 */
@Composable
private fun SettingsToggleSectionView(
    title: String,
    subtitle: String,
    settings: List<ToggleSettingViewData>,
    onInfoClick: () -> Unit = {},
) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 12.dp),
        style = MaterialTheme.typography.h6.copy(
            color = MaterialTheme.colors.onSurface,
            fontWeight = FontWeight(590)
        )
    )

    Text(
        text = subtitle,
        modifier = Modifier.padding(horizontal = 16.dp),
        style = MaterialTheme.typography.body2.copy(
            color = AppColors.secondaryText()
        )
    )

    settings.forEachIndexed { index, container ->
        SettingsToggleListItemView(
            title = stringResource(container.titleRes),
            checked = container.checked,
            onCheckedChange = container.onCheckedChange,
            showInfoIcon = container.showInfoIcon,
            onInfoClick = onInfoClick,
            switchEnabled = container.switchEnabled
        )

        // Same rule as in SettingSectionView: a divider only between rows, never after the last
        // one.
        if (index != settings.size - 1) {
            ListItemDivider()
        }
    }

    Spacer(modifier = Modifier.size(8.dp))
}

/**
 * The Row has horizontal padding only and no clickable modifier, so taps reach only the switch and
 * the info IconButton; when shown, the IconButton's minimum touch size sets the row height.
 */
@Composable
private fun SettingsToggleListItemView(
    title: String,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    showInfoIcon: Boolean = false,
    onInfoClick: () -> Unit = {},
    switchEnabled: Boolean = true,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface
                )
            )

            if (showInfoIcon) {
                IconButton(
                    onClick = onInfoClick,
                    content = {
                        Icon(imageVector = Icons.Rounded.Info, contentDescription = null)
                    }
                )
            }
        }

        // No toggle state is kept in this file; the switch shows whatever checked the caller
        // passes, and changes are reported only through onCheckedChange.
        BmaSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = switchEnabled
        )
    }
}

/**
 * Content for a bottom sheet: a centred drag handle, a title row whose weighted title pushes the
 * close button to the end, and a message. messageId is formatted with brandName as its argument,
 * so it should name a string that takes that argument.
 */
@Composable
fun MoreInformationBottomSheet(
    brandName: String,
    @StringRes messageId: Int,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        SheetDragHandle(
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.more_information_title),
                style = MaterialTheme.typography.h6,
                modifier = Modifier.weight(1f),
            )

            IconButton(
                onClick = onClose,
                content = {
                    Icon(imageVector = Icons.Rounded.Close, contentDescription = null)
                }
            )
        }

        Text(
            text = stringResource(messageId, brandName),
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
            style = MaterialTheme.typography.body1.copy(
                color = AppColors.secondaryText()
            )
        )
    }
}


// Reusable Hyperlink Text
@Composable
private fun HyperLinkText(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes first, so a fillMaxWidth from the caller, as for the
    // consumer-agreement link, makes the full width tappable, with the text centred by the Row's
    // arrangement. Because clickable comes before padding, the 4 dp padding is also part of the
    // tap area.
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(end = 2.dp),
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.caption.copy(
                color = AppColors.secondaryText()
            )
        )
    }
}

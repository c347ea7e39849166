/*
 * Supplies reusable list-item content for the pricing option bottom sheet, plus previews of that
 * sheet. Each public val is a lambda typed as a LazyItemScope extension, so a caller can hand it
 * straight to a lazy list item. Each lambda forwards to a private extension that draws either a
 * PricingOptionHeaderView with a localized title and 16dp padding, or a 16dp spacer. The three
 * previews render PricingOptionsBottomSheet with sample passes and pricing options and with empty
 * click handlers.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.appointment.view.PricingOptionViewData
import com.weldaza.fma.feature.book.appointment.presentation.model.PricingOptionDurationType
import com.weldaza.fma.feature.book.appointment.presentation.model.PricingOptionType
import com.weldaza.yogasenses.R

object PricingOptionBottomSheetComposables {
    /**
     * Each lambda only calls the private extension of the same name, which keeps the composable
     * bodies private while the values stay public.
     */
    val myPassesHeader: @Composable LazyItemScope.() -> Unit = { myPassesHeader() }
    val buyPassHeader: @Composable LazyItemScope.() -> Unit = { buyPassHeader() }
    val buyContractHeader: @Composable LazyItemScope.() -> Unit = { buyContractHeader() }

    /**
     * The title comes from stringResource, so it is resolved inside composition and follows the
     * current locale and configuration.
     */
    @Composable
    private fun LazyItemScope.myPassesHeader() {
        // Padding of 16dp applies on all four sides of the header, matching the other two headers.
        PricingOptionHeaderView(
            title = stringResource(R.string.my_passes),
            modifier = Modifier.padding(16.dp),
        )
    }

    @Composable
    private fun LazyItemScope.buyPassHeader() {
        PricingOptionHeaderView(
            title = stringResource(R.string.buy_a_pass),
            modifier = Modifier.padding(16.dp)
        )
    }

    @Composable
    private fun LazyItemScope.buyContractHeader() {
        PricingOptionHeaderView(
            title = stringResource(R.string.buy_a_contract),
            modifier = Modifier.padding(16.dp)
        )
    }

    /**
     * Unlike the headers, this item draws nothing visible and only separates sections of the list.
     */
    val spacerItem: @Composable LazyItemScope.() -> Unit = { spacerItem() }

    @Composable
    private fun LazyItemScope.spacerItem() {
        // Modifier.size sets both width and height to 16dp, so in a vertical list it adds a 16dp
        // gap.
        Spacer(Modifier.size(16.dp))
    }

    /**
     * With myPassesList empty, this preview shows only purchasable options: two with the default
     * type and one set to PricingOptionType.CONTRACT, with the first one marked selected.
     */
    @Composable
    @Preview
    private fun optionsOnlyPreview() {
        // onItemClick receives the tapped option's id; the preview ignores it, so tapping changes
        // nothing here.
        PricingOptionsBottomSheet(
            myPassesList = listOf(),
            pricingOptionsList = listOf(
                PricingOptionViewData(
                    id = "1",
                    name = "PO 1 - Single Polish manicure with super duper long name",
                    price = "$60.00",
                    durationType = PricingOptionDurationType.DAYS,
                    durationValue = 1,
                    sessionCount = 1,
                    isSelected = true
                ),
                PricingOptionViewData(
                    id = "2",
                    name = "PO 2 - Nail 3 Pack",
                    price = "$100.00",
                    durationType = PricingOptionDurationType.WEEKS,
                    durationValue = 1,
                    sessionCount = 1
                ),
                PricingOptionViewData(
                    id = "2",
                    name = "Contract - Nail 10 Pack",
                    price = "$100.00",
                    type = PricingOptionType.CONTRACT,
                    durationType = PricingOptionDurationType.WEEKS,
                    durationValue = 1,
                    sessionCount = 1,
                )
            ),
            onItemClick = { optionId ->
            }
        )
    }

    /**
     * This preview fills both lists, and one entry in each list has isSelected set to true,
     * showing how a selected pass and a selected pricing option look together.
     */
    @Composable
    @Preview
    private fun optionsWithPassesPreview() {
        // The pass entries set expirationDate and sessionCount but no price or duration, unlike
        // the pricing options below.
        PricingOptionsBottomSheet(
            myPassesList = listOf(
                PricingOptionViewData(
                    id = "3",
                    name = "My pass - Manicure",
                    expirationDate = "June 20",
                    sessionCount = 2,
                    isSelected = true
                ),
                PricingOptionViewData(
                    id = "4",
                    name = "My pass - Pedicure 3 pack",
                    expirationDate = "June 20",
                    sessionCount = 2
                )
            ),
            pricingOptionsList = listOf(
                PricingOptionViewData(
                    id = "1",
                    name = "PO 1 - Single Polish manicure with super duper long name",
                    price = "$60.00",
                    durationType = PricingOptionDurationType.DAYS,
                    durationValue = 1,
                    sessionCount = 1,
                    isSelected = true
                ),
                PricingOptionViewData(
                    id = "2",
                    name = "PO 2 - Nail 3 Pack",
                    price = "$100.00",
                    durationType = PricingOptionDurationType.WEEKS,
                    durationValue = 1,
                    sessionCount = 1
                ),
                PricingOptionViewData(
                    id = "2",
                    name = "Contract - Nail 10 Pack",
                    price = "$100.00",
                    type = PricingOptionType.CONTRACT,
                    durationType = PricingOptionDurationType.WEEKS,
                    durationValue = 1,
                    sessionCount = 1,
                )
            ),
            onItemClick = { optionId ->
            }
        )
    }

    /**
     * This preview drops the contract option and is the only one that passes onBackActionClick;
     * the other previews leave that parameter at its default.
     */
    @Composable
    @Preview
    private fun optionsWithPassesAndDismissPreview() {
        // Both callbacks are empty, so the preview shows layout only and no interaction.
        PricingOptionsBottomSheet(
            myPassesList = listOf(
                PricingOptionViewData(
                    id = "3",
                    name = "My pass - Manicure",
                    expirationDate = "June 20",
                    sessionCount = 2,
                    isSelected = true
                ),
                PricingOptionViewData(
                    id = "4",
                    name = "My pass - Pedicure 3 pack",
                    expirationDate = "June 20",
                    sessionCount = 2
                )
            ),
            pricingOptionsList = listOf(
                PricingOptionViewData(
                    id = "1",
                    name = "PO 1 - Single Polish manicure with super duper long name",
                    price = "$60.00",
                    durationType = PricingOptionDurationType.DAYS,
                    durationValue = 1,
                    sessionCount = 1,
                    isSelected = true
                ),
                PricingOptionViewData(
                    id = "2",
                    name = "PO 2 - Nail 3 Pack",
                    price = "$100.00",
                    durationType = PricingOptionDurationType.WEEKS,
                    durationValue = 1,
                    sessionCount = 1
                )
            ),
            onItemClick = { optionId ->
            },
            onBackActionClick = {
            }
        )
    }
}

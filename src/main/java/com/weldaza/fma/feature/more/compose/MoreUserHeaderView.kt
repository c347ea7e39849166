/*
 * Builds a clickable card that shows a logo, the member name, a client id label and a barcode
 * image for that id. The logo comes from a remote image loaded through Coil when a URL is given,
 * otherwise from a bundled drawable. The barcode's pixel size comes from a dimension resource,
 * with the width fixed at eight times the height. A coroutine started by a keyed effect renders
 * the barcode into remembered state, and the card draws it only once that state is non-null. The
 * barcode area is laid out whenever a client id exists, but it fills in only when a barcode format
 * is also supplied.
 */
package com.weldaza.fma.feature.more.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil3.compose.rememberAsyncImagePainter

import com.weldaza.fma.imaging.createBarcodeBitmap
import com.weldaza.yogasenses.R
import com.google.zxing.BarcodeFormat

import kotlinx.coroutines.launch

import theme.AppColors

/**
 * Header "card" for the More screen, showing the signed-in user's identifiers
 * (name, client id and a barcode) next to the brand logo. The entire
 * surface is clickable and forwards taps to [onClick].
 */
@Composable
fun MoreUserHeaderView(
    memberName: String?,
    clientId: String?,
    imageUrl: String?,
    barcodeFormat: BarcodeFormat?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Resolve the logo either from a remote URL or the bundled drawable.
    val logo: Painter = if (!imageUrl.isNullOrEmpty()) {
        rememberAsyncImagePainter(imageUrl)
    } else {
        // An empty URL is treated the same as a null one, so it falls back to the bundled banner.
        painterResource(R.drawable.banner_min)
    }

    // roundToPx converts the dimension to whole pixels at the current density, which is the unit
    // the barcode generator works in. For example, 40dp at density 2.75 gives 110px.
    val height = with(LocalDensity.current) {
        dimensionResource(R.dimen.member_card_barcode_height).roundToPx()
    }
    // The barcode is eight times wider than it is tall. With the 110px height above, it is
    // rendered at 880 by 110 pixels.
    val width = height * 8

    // The barcode bitmap is created asynchronously and held as state; it is
    // rendered once available.
    val scope = rememberCoroutineScope()
    // The state starts as null, so the barcode Image is skipped until generation finishes. Writing
    // a new bitmap triggers recomposition, which then draws it.
    var bitmap by remember { mutableStateOf<ImageBitmap?>(null) }

    // The fallback value is never displayed, because both places that use the label are guarded by
    // clientId != null.
    val idLabel = clientId?.let { stringResource(R.string.client_id_label, it) } ?: ""

    // Generation needs both values. With a client id but no format, the barcode column below is
    // still laid out with its top padding but stays empty.
    if (clientId != null && barcodeFormat != null) {
        // Keyed on the inputs, so the barcode is rebuilt whenever clientId, barcodeFormat or the
        // pixel size changes while this header stays in composition.
        LaunchedEffect(clientId, barcodeFormat, width, height) {
            // Assigning bitmap inside this coroutine is what makes the barcode appear on the next
            // recomposition.
            scope.launch {
                bitmap = createBarcodeBitmap(width, height, clientId, barcodeFormat).asImageBitmap()
            }
        }
    }

    // The clickable modifier covers the whole card. Setting testTagsAsResourceId exposes
    // "more_id_card" as a resource id to UI automation tools.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .semantics { testTagsAsResourceId = true }
            .testTag("more_id_card")
            .clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
    ) {
        Column(Modifier.padding(24.dp)) {
            // Top row: logo + member/client id on the left, the "view ID" hint on the
            // right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives this side all the width the hint does not use. A long name or
                // id therefore ellipsizes instead of pushing the hint off the card.
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.Top) {
                    Image(
                        painter = logo,
                        contentDescription = stringResource(R.string.brand_logo),
                        modifier = Modifier
                            .size(46.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    // Centering here overrides the row's Top alignment for the text only, so the
                    // text sits in the middle of the 46dp logo.
                    Column(
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .align(Alignment.CenterVertically),
                    ) {
                        // Each text line is left out entirely when its value is null, so the
                        // column shrinks to the lines that remain.
                        if (memberName != null) {
                            Text(
                                text = memberName,
                                style = MaterialTheme.typography.h6
                                    .copy(color = AppColors.titleColor()),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        if (clientId != null) {
                            Text(
                                text = idLabel,
                                style = MaterialTheme.typography.caption
                                    .copy(color = AppColors.bodyColor()),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(top = 4.dp),
                            )
                        }
                    }
                }
                // This hint keeps its natural width because only the left-hand row is weighted.
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        text = stringResource(R.string.view_id),
                        style = MaterialTheme.typography.caption
                            .copy(color = AppColors.captionColor()),
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.ArrowForwardIos,
                        contentDescription = stringResource(R.string.view_id),
                        tint = AppColors.iconColor(),
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .size(12.dp)
                            .align(Alignment.CenterVertically),
                    )
                }
            }

            // The same condition guards the id label above, so the label and the barcode appear or
            // disappear together.
            if (clientId != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    bitmap?.let {
                        // The display height uses the same dimension that set the bitmap's pixel
                        // height. Under Image's default Fit scaling, the 8:1 shape is preserved.
                        // The id label doubles as the accessibility description.
                        Image(
                            bitmap = it,
                            contentDescription = idLabel,
                            modifier = Modifier.height(
                                dimensionResource(R.dimen.member_card_barcode_height)
                            ),
                        )
                    }
                }
            }
        }
    }
}

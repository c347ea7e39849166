/*
 * Renders a circular avatar from one of the two AvatarSource variants. A when over the source
 * fills six local values: size, image model, description, initials and two colors. The label
 * variant uses fixed theme colors and never has initials, while the user variant supplies its own.
 * When the image model is non-null and non-empty, Coil loads it into a circle-cropped image;
 * otherwise a filled circle shows the initials or, failing those, a person icon. Text and icon
 * sizes are both the avatar size divided by a scale factor.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil3.compose.rememberAsyncImagePainter
import com.weldaza.yogasenses.R
import theme.AppColors

@Composable
fun Avatar(
    modifier: Modifier = Modifier,
    type: AvatarSource
) {
    // These are declared without values, so each branch below must assign all six exactly once; a
    // new branch has to assign every one of them.
    val size: Dp
    val imageModel: CharSequence?
    val contentDescription: String
    val initials: String?
    val backgroundColor: Color
    val textColor: Color

    when (type) {
        is AvatarSource.LabelModelText -> {
            size = type.size
            imageModel = type.imageModel
            contentDescription = stringResource(id = R.string.staff_image_description)
            // Label sources never carry initials, so without an image they always fall back to the
            // person icon.
            initials = null
            backgroundColor = AppColors.avatarBackground()
            textColor = AppColors.avatarText()
        }
        is AvatarSource.UserAvatarData -> {
            size = type.size
            imageModel = type.imageModel
            contentDescription = stringResource(id = R.string.user_image_description)
            initials = type.initials
            backgroundColor = type.backgroundColor
            textColor = type.textColor
        }
    }

    // With initials, a 48.dp avatar gets 48 / 3 = 16 sp text; without them the icon is 48 / 1.66 ≈
    // 28.9 dp. The icon branch runs only when initials are null or empty, so it always uses 1.66.
    val iconScaleFactor = if (!initials.isNullOrEmpty()) { 3f} else 1.66f
    // The image is only loaded when an image model is present;
    // otherwise (null or empty) a placeholder is shown
    val painter = if (imageModel != null && imageModel.isNotEmpty()) {
        // Coil loads the model asynchronously, and the painter is remembered across recompositions
        // of this avatar.
        rememberAsyncImagePainter(imageModel)
    } else {
        null
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (painter != null) {
            // we have an image
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            // we have no image, use the placeholder or the user's initials
            Box(
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape)
                    .background(backgroundColor),
                contentAlignment = Alignment.Center
            ) {

                if (initials != null && initials.isNotEmpty()) {
                    // The number of the divided Dp is reused as an sp font size, so a 16.dp result
                    // becomes 16.sp.
                    Text(
                        text = initials,
                        style = MaterialTheme.typography.h6.copy(
                            color = textColor,
                            fontSize = with(LocalDensity.current) { (size / iconScaleFactor).value.sp },
                            fontWeight = FontWeight.Bold
                        ),
                        maxLines = 1,
                    )
                } else {
                    Icon(
                        imageVector = Icons.Rounded.Person,
                        contentDescription = contentDescription,
                        modifier = Modifier.size(with(LocalDensity.current) { size / iconScaleFactor }),
                        tint = textColor
                    )
                }
            }
        }
    }
}

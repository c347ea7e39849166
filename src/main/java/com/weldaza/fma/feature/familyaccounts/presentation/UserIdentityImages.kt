package com.weldaza.fma.feature.familyaccounts.presentation

import android.widget.ImageView
import com.weldaza.fma.imaging.ImageLoader

/**
 * Shows this user's photo in [view], cropped to a circle; the user's initials stand in while it
 * loads or when there is no photo.
 */
fun UserIdentityState.bindImage(view: ImageView) =
    ImageLoader.loadImage(view, profileImageUrl, initials, "profileInitials", null, null)

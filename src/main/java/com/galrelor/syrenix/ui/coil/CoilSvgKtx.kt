@file:JvmName("CoilSvgKtxKt")

package com.galrelor.syrenix.ui.coil

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil3.asImage
import coil3.load
import coil3.request.error
import coil3.request.placeholder

/** Loads a spot or room icon into the view; the placeholder shows while loading, with no url, and on failure. */
fun ImageView.loadSvg(url: String?, placeholder: Drawable?) {
    if (url == null) {
        setImageDrawable(placeholder)
        return
    }
    load(url) {
        placeholder?.let {
            placeholder(it.asImage())
            error(it.asImage())
        }
    }
}

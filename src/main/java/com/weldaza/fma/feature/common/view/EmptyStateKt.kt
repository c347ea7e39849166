/*
 * Extension functions that put an EmptyViewBinding into one of three states: a plain message, a
 * message with an optional action button, or a message with a refresh button. Each one tints its
 * icon with the same neutral color, sets the header, and shows the sub-header only when it is not
 * blank. Each one also sets the visibility of both buttons, so at most one button is shown, and
 * binding a new state on the same view hides any button from the earlier state.
 */
package com.weldaza.fma.feature.common.view

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.binding.EmptyViewBinding
import app.drawable.tintAll
import app.ui.util.getTintedDrawable
import com.weldaza.yogasenses.R

fun EmptyViewBinding.bindEmptyState(
    header: String,
    subHeader: String,
    @DrawableRes iconResource: Int
) {
    val drawable = root.context.getTintedDrawable(
        ContextCompat.getColor(root.context, R.color.bma_neutral_2),
        iconResource
    )

    emptyActionButton.visibility = View.GONE
    emptyImage.setImageDrawable(drawable)
    emptyHeader.text = header
    // An empty or whitespace-only sub-header is hidden so it leaves no empty gap, but its text is
    // still assigned.
    emptySubHeader.visibility = if (subHeader.isNotBlank()) View.VISIBLE else View.GONE
    emptySubHeader.text = subHeader
    refreshButton.visibility = View.GONE
}

fun EmptyViewBinding.bindEmptyStateWithAction(
    header: String,
    subHeader: String,
    @DrawableRes iconResource: Int,
    buttonActionText : String? = null,
    buttonAction: ((View) -> Unit)? = null
) {
    val drawable = root.context.getTintedDrawable(
        ContextCompat.getColor(root.context, R.color.bma_neutral_2),
        iconResource
    )

    // Visibility follows buttonAction, not buttonActionText, so text given without an action
    // leaves the button hidden.
    emptyActionButton.visibility = if (buttonAction != null) View.VISIBLE else View.GONE
    emptyActionButton.text = buttonActionText
    // The listener checks buttonAction for null before calling it, so a null action makes clicks
    // do nothing.
    emptyActionButton.setOnSafeClickListener { v -> buttonAction?.invoke(v) }

    emptyImage.setImageDrawable(drawable)
    emptyHeader.text = header
    emptySubHeader.visibility = if (subHeader.isNotBlank()) View.VISIBLE else View.GONE
    emptySubHeader.text = subHeader
    refreshButton.visibility = View.GONE
}

fun EmptyViewBinding.bindRefreshState(
    header: String,
    subHeader: String,
    refreshAction: (View) -> Unit,
) {
    // The refresh state always shows the clock icon, which is why this function takes no icon
    // parameter.
    val drawable = root.context.getTintedDrawable(
        ContextCompat.getColor(root.context, R.color.bma_neutral_2),
        R.drawable.ic_clock_icon
    )

    emptyImage.setImageDrawable(drawable)
    emptyHeader.text = header
    emptySubHeader.visibility = if (subHeader.isNotBlank()) View.VISIBLE else View.GONE
    emptySubHeader.text = subHeader
    emptyActionButton.visibility = View.GONE
    refreshButton.visibility = View.VISIBLE
    // The refresh button's compound drawables are tinted from the brandColorSecondary theme
    // attribute, not from the neutral icon color.
    refreshButton.compoundDrawables.tintAll(
        root.context,
        R.attr.brandColorSecondary
    )
    refreshButton.setOnSafeClickListener { v -> refreshAction(v) }
}

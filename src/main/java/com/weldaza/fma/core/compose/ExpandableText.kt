/*
 * Renders text clipped to a line limit, with an underlined toggle link below it that appears once
 * the text has been seen to overflow. The AnnotatedString overload keeps two remembered flags,
 * expanded and hasOverflow. The text's layout callback sets the overflow flag, which reveals the
 * toggle. Tapping the toggle flips expanded, which lifts the line limit while animateContentSize
 * animates the height change. The String overload wraps its text and delegates to it.
 */
package com.weldaza.fma.core.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import theme.AppColors

/**
 * Text limited to [maxLines] that shows a toggle button below it once the text overflows.
 *
 * @param seeMoreText the text of the button that expands the text.
 * @param seeLessText the text of the button that collapses the text.
 */
@Composable
fun ExpandableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
    style: TextStyle = MaterialTheme.typography.body2,
    seeMoreText: String = stringResource(id = R.string.see_more_lower_case),
    seeLessText: String = stringResource(id = R.string.see_less_lower_case)
) {
    // Starts collapsed; remember keeps the value across recompositions of this call site.
    var expanded by remember { mutableStateOf(false) }
    // Set only to true and only from the layout callback, so after one overflowing layout the
    // toggle stays visible for this composition.
    var hasOverflow by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Overflow is checked only while collapsed, when the maxLines limit applies; for example,
        // five lines of text against the default maxLines of 2 reports visual overflow.
        Text(
            text = text,
            modifier = Modifier.animateContentSize(
                animationSpec = tween(),
            ),
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = {
                if (!expanded && it.hasVisualOverflow) hasOverflow = true
            },
            style = style,
        )

        // Also shown while expanded so the user can collapse the text again.
        if (hasOverflow || expanded) {
            Spacer(Modifier.height(8.dp))
            // Clicking flips expanded, which recomposes the text above with the other line limit;
            // weight 500 sets the link apart from the body text.
            Text(
                text = when {
                    // The label names the action a tap will take, not the current state.
                    expanded -> seeLessText
                    else -> seeMoreText
                },
                modifier = Modifier.clickable { expanded = !expanded },
                color = AppColors.linkColor(),
                textDecoration = TextDecoration.Underline,
                style = style.copy(fontWeight = FontWeight(500))
            )
        }
    }
}

/**
 * Convenience that wraps a String into AnnotatedString and delegates to the
 * AnnotatedString-based ExpandableText implementation above.
 */
@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
    style: TextStyle = MaterialTheme.typography.body2,
    seeMoreText: String = stringResource(id = R.string.see_more_lower_case),
    seeLessText: String = stringResource(id = R.string.see_less_lower_case)
) {
    // Keyed on text, so a new string rebuilds the AnnotatedString while recompositions with the
    // same string reuse it.
    val annotated = remember(text) { buildAnnotatedString { append(text) } }
    // Every other argument is forwarded unchanged.
    ExpandableText(
        text = annotated,
        modifier = modifier,
        maxLines = maxLines,
        style = style,
        seeMoreText = seeMoreText,
        seeLessText = seeLessText
    )
}

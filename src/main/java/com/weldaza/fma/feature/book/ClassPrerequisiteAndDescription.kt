/*
 * Shows a class's prerequisite and description as two stacked ExpandableText blocks, both given
 * the same localised read more and read less labels. Either block is left out when its argument is
 * null. The prerequisite is prefixed with a bold localised label.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.compose.ExpandableText
import com.weldaza.yogasenses.R

@Composable
fun ClassPrerequisiteAndDescription(
    classPrerequisite: String?,
    classDescription: String?
) {
    // The labels are resolved here, in composable scope, because stringResource cannot be called
    // inside remember's lambda or inside buildAnnotatedString.
    val classPrerequisiteLabel = stringResource(R.string.class_prerequisite)
    val readMoreLabel = stringResource(R.string.read_more)
    val readLessLabel = stringResource(R.string.read_less)
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The annotated string is rebuilt only when the prerequisite text changes. For example,
        // "Beginner level" renders as the bold label, a colon and a space, then "Beginner level"
        // in normal weight.
        classPrerequisite?.let { prerequisite ->
            val annotatedString = remember(prerequisite) {
                buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("$classPrerequisiteLabel: ")
                    }
                    append(prerequisite)
                }
            }
            // Only the prerequisite block gets 16dp of bottom padding, which separates it from the
            // description below.
            ExpandableText(
                annotatedString,
                modifier = Modifier.padding(bottom = 16.dp),
                3,
                seeMoreText = readMoreLabel,
                seeLessText = readLessLabel
            )
        }

        // Only a null description is skipped; an empty string still produces an ExpandableText.
        classDescription?.let {
            ExpandableText(
                it,
                Modifier,
                3,
                seeMoreText = readMoreLabel,
                seeLessText = readLessLabel
            )
        }
    }
}

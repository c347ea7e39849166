/*
 * Draws the header of a class tile: an activity icon on the left, then a column with the class
 * name above one row of date, optional start time and duration. The date, time and name are shown
 * exactly as passed in. The duration is inserted into a string resource, and activityType only
 * chooses the icon. Each visible piece has a test tag so UI tests can find it.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.weldaza.yogasenses.R
import theme.TextStyles

@Composable
fun ClassTileHeader(
    className: String,
    classDate: String,
    classTime: String,
    classDuration: String,
    activityType: Int,
    classDurationDescription: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Any activityType other than 1, including zero or unknown values, gets the heart icon.
        // The null contentDescription makes accessibility services skip the icon.
        Icon(
            painter = painterResource(
                // activity type 1 is cycling
                id = if (activityType == 1) R.drawable.ic_cycling else R.drawable.ic_heart_new
            ),
            contentDescription = null,
            modifier = Modifier
                .testTag("activity_type_icon")
                .width(40.dp)
                .height(40.dp),
        )
        // The small gap keeps the text column from touching the 40dp icon.
        Spacer(modifier = Modifier.width(3.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Long class names wrap to a second line and then end in an ellipsis, so the header
            // height stays bounded.
            Text(
                text = className,
                modifier = Modifier.testTag("class_name"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyles.titleStyle(),
            )
            Spacer(modifier = Modifier.height(3.dp))
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = classDate,
                    modifier = Modifier.testTag("class_date"),
                    style = TextStyles.detailStyle()
                )
                // An empty classTime drops both its separator and its text, so the row reads date,
                // separator, duration without a doubled separator.
                if (classTime.isNotEmpty()) {
                    VerticalSpacer()
                    Text(
                        text = classTime,
                        modifier = Modifier.testTag("class_start_time"),
                        style = TextStyles.detailStyle()
                    )
                }
                VerticalSpacer()
                // The visible text is classDuration formatted through duration_hours. The
                // semantics block also attaches classDurationDescription as this node's content
                // description for accessibility services. mergeDescendants = false keeps this node
                // from gathering child semantics.
                Text(
                    text = stringResource(R.string.duration_hours, classDuration),
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            contentDescription = classDurationDescription
                        }
                        .testTag("class_duration"),
                    style = TextStyles.detailStyle()
                )
            }
        }
    }
}

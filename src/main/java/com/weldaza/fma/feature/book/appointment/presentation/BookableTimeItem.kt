package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.ListItemDivider
import theme.AppColors

/**
 * One bookable time in the list: the time range, the staff name below it when given, and a
 * divider under the row unless it is the day's last.
 */
@Composable
fun BookableTimeItem(
    time: String,
    staffName: String?,
    showDivider: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(text = time, style = MaterialTheme.typography.body1.copy(color = AppColors.primaryText()))
            staffName?.let {
                Text(text = it, style = MaterialTheme.typography.body2.copy(color = AppColors.secondaryText()))
            }
        }
        if (showDivider) {
            ListItemDivider(modifier = Modifier.padding(start = 16.dp))
        }
    }
}

/*
 * Picks one of three layouts for a day's class list. While loading, or when classes is null, it
 * shows five shimmer placeholder rows. An empty list gets a scrollable column with a header and
 * either a message card or an empty-state text. Otherwise it shows a lazy list of class rows,
 * whose first item also carries the animated alarm-permission prompt and the date header. Row taps
 * report only the index, so the caller must resolve it against the same classes list it passed in.
 */
package app.tornedex.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.calendar.EmptyListItemView
import app.calendar.ListHeaderView
import app.calendar.MessageCardState
import app.calendar.MessageCardWithActions
import app.date.DateFormats
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.feature.book.classes.isAvailable
import com.weldaza.yogasenses.R
import java.time.LocalDate

@Composable
fun TorneDexListView(
    isLoading: Boolean,
    listState: LazyListState,
    classes: List<ClassEntity>?,
    date: LocalDate?,
    showDuration: Boolean,
    showResourceName: Boolean,
    showAvatar: Boolean,
    showSubstituteInRed: Boolean,
    showInstructorName: Boolean,
    messageCardState: MessageCardState?,
    onItemClicked: (Int) -> Unit,
    shouldPromptAlarmPermissions: State<Boolean>,
    onAlarmPermissionPromptClick: () -> Unit
) {
    // isLoading wins over a non-null list, so existing classes are hidden during a reload; the
    // null check also lets later branches use classes as non-null.
    if (isLoading || classes == null) {
        // Placeholder rows while the classes are not available yet
        LazyColumn(state = listState) {
            // The header sits inside item 0 rather than being its own item, and only the last
            // placeholder (index 4) has no divider.
            items(5) { index ->
                if (index == 0) {
                    ListHeaderView(
                        text = date?.format(DateFormats.weekdayShortMonthDayFormat) ?: "null"
                    )
                }
                torneDexShimmerListItemView(showDivider = index != 4)
            }
        }
    } else if (classes.isEmpty()) {
        // This branch uses a plain Column instead of the lazy list and listState; verticalScroll
        // keeps the header and message reachable on short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ListHeaderView(
                text = date?.format(DateFormats.weekdayShortMonthDayFormat) ?: "null"
            )
            // A supplied message card replaces the generic no-classes text.
            if (messageCardState != null) {
                MessageCardWithActions(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    messageCardState = messageCardState
                )
            } else {
                EmptyListItemView(
                    text = stringResource(id = R.string.no_classes_available),
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
        }
    } else {
        LazyColumn(state = listState) {
            items(classes.size) { index ->
                if (index == 0) {
                    // The prompt expands inside the first item instead of being inserted as a
                    // separate list item, so the indices passed to onItemClicked stay aligned with
                    // classes.
                    AnimatedVisibility(
                        visible = shouldPromptAlarmPermissions.value,
                        enter = fadeIn() + expandVertically(),
                        exit = shrinkVertically() + fadeOut()
                    ) {
                        CheckInPromptCard(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            onClick = onAlarmPermissionPromptClick
                        )
                    }
                    ListHeaderView(
                        text = date?.format(DateFormats.weekdayShortMonthDayFormat) ?: "null"
                    )
                }
                val item = classes[index]
                // Only the last row omits its divider; with three classes, indices 0 and 1 show
                // one and index 2 does not.
                val showDivider = index != classes.size - 1

                // Availability only sets the row's enabled flag; the row is shown either way, and
                // the click lambda is passed regardless.
                val isAvailable = classes[index].isAvailable()
                torneDexListItemView(
                    viewModel = ClassListItemModel(
                        classEntity = item,
                        enabled = isAvailable,
                        showDuration = showDuration,
                        showDivider = showDivider,
                        showSubstituteInRed = showSubstituteInRed,
                        showResourceName = showResourceName,
                        showInstructorName = showInstructorName,
                        showAvatar = showAvatar
                    ),
                    onClick = {
                        onItemClicked.invoke(index)
                    }
                )
            }
        }
    }
}

/*
 * Turns a client rank entity into program progress UI state. Rank info becomes a badge with parsed
 * colors, and class counts become stats with a resource label and the brand color. Missing values
 * fall back to zero, an empty string or null. A Context is needed to resolve the string and color
 * resources.
 */
package profile.mapping

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import com.weldaza.fma.feature.profile.domain.ClientRankEntity
import com.weldaza.fma.feature.profile.domain.RankInfoEntity
import com.weldaza.yogasenses.R
import com.galrelor.progresstracking.ui.state.ClientRankStatus
import com.galrelor.progresstracking.ui.state.ProgramProgress
import com.galrelor.progresstracking.ui.state.ProgressStats
import com.galrelor.progresstracking.ui.state.RankBadge

/**
 * Null counts become 0, so a rank with no data shows 0 of 0.
 */
private fun ClientRankEntity.toStatsUi(context: Context) = ProgressStats(
    progress = classCount ?: 0,
    total = requiredClassCount ?: 0,
    label = context.getString(R.string.progress_tracking_class_count_label),
    color = Color(ContextCompat.getColor(context, R.color.brandColor)),
)

/**
 * parseColor receives the hex expanded by the rank mapper and throws IllegalArgumentException if
 * it cannot parse it. A null color leaves its field null.
 */
private fun RankInfoEntity.toRankBadge(): RankBadge = RankBadge(
    color = this.color?.let { Color(android.graphics.Color.parseColor(it.expandedHexColor)) },
    rankName = name,
    badgeColor = this.badgeColor?.let { Color(android.graphics.Color.parseColor(it.expandedHexColor)) }
)

/**
 * rankId takes the rank's order, not its id, and defaults to 0. A null status reaches fromValue as
 * an empty string.
 */
fun ClientRankEntity.toProgramUi(context: Context): ProgramProgress = ProgramProgress(
    programName = programInfo?.name() ?: "",
    rankBadge = rankInfo?.toRankBadge(),
    progress = toStatsUi(context),
    rankId = rankInfo?.order ?: 0,
    status = ClientRankStatus.fromValue(status ?: ""),
)

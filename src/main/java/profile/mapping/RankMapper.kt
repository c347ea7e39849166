/*
 * Converts API client rank models into domain entities by copying each accessor value and
 * converting nested rank info and colors. Short #RGB hex colors are expanded to six digits so that
 * the progress mapper's parsing receives full hex.
 */
package profile.mapping

import com.weldaza.fma.feature.profile.domain.ClientRankEntity
import com.weldaza.fma.feature.profile.domain.ColorEntity
import com.weldaza.fma.feature.profile.domain.RankInfoEntity
import com.galrelor.fitmetrix.api.model.ClientRank
import com.galrelor.fitmetrix.api.model.Color
import com.galrelor.fitmetrix.api.model.RankInfo

private fun String.expandHexColor(): String {
    // Only a four-character string is treated as short form: #F0A becomes #FF00AA, while #FF00AA
    // or F0A stays unchanged.
    return if (this.length == 4) { // #RGB format
        this.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3")
    } else {
        this
    }
}

private fun Color.toDomainColor(): ColorEntity = ColorEntity(
    expandedHexColor = this.hex()?.expandHexColor(),
    name = this.name()
)

/**
 * The badge color comes from the badge's own color and is null if the badge or its color is
 * absent.
 */
private fun RankInfo.toDomainRank(): RankInfoEntity = RankInfoEntity(
    classesAtRank = this.classesAtRank(),
    color = this.color()?.toDomainColor(),
    daysAtRank = this.daysAtRank(),
    id = this.id(),
    name = this.name(),
    order = this.order(),
    programId = this.programId(),
    badgeColor = this.badge()?.color()?.toDomainColor()
)

/**
 * The arguments are positional, so they must follow the ClientRankEntity constructor order.
 */
fun ClientRank.toDomainClientRank(): ClientRankEntity = ClientRankEntity(
    this.classCount(),
    this.id(),
    this.programId(),
    this.programInfo(),
    this.rankId(),
    this.rankInfo()?.toDomainRank(),
    this.requiredClassCount(),
    this.status()
)

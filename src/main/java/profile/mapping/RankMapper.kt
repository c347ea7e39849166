package profile.mapping

import com.weldaza.fma.feature.profile.domain.ClientRankEntity
import com.weldaza.fma.feature.profile.domain.ColorEntity
import com.weldaza.fma.feature.profile.domain.RankInfoEntity
import com.galrelor.fitmetrix.api.model.ClientRank
import com.galrelor.fitmetrix.api.model.Color
import com.galrelor.fitmetrix.api.model.RankInfo

private fun String.expandHexColor(): String {
    // The length check only matches the '#'-prefixed short form, so "#a3f" becomes "#aa33ff".
    return if (this.length == 4) { // #RGB format
        this.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3")
    } else {
        // Six- and eight-digit forms and three-digit values without '#' pass through unchanged.
        this
    }
}

private fun Color.toDomainColor(): ColorEntity = ColorEntity(
    expandedHexColor = this.a()?.expandHexColor(),
    name = this.b()
)

private fun RankInfo.toDomainRank(): RankInfoEntity = RankInfoEntity(
    classesAtRank = this.b(),
    color = this.c()?.toDomainColor(),
    daysAtRank = this.d(),
    id = this.e(),
    name = this.f(),
    order = this.g(),
    programId = this.h(),
    badgeColor = this.a()?.a()?.toDomainColor()
)

/**
 * Arguments are positional, so their order must follow the ClientRankEntity constructor.
 */
fun ClientRank.toDomainClientRank(): ClientRankEntity = ClientRankEntity(
    this.a(),
    this.e(),
    this.f(),
    this.g(),
    this.h(),
    this.i()?.toDomainRank(),
    this.j(),
    this.l()
)

/*
 * Builds icon-bearing cells from a layout's OTHER cells, keeping input order.
 */
package app.syrenix.mapping

import com.galrelor.syrenix.api.model.RoomLayoutGridCell
import com.galrelor.syrenix.api.model.RoomLayoutGridCellContent
import com.galrelor.syrenix.domain.CellWithIcon
import com.galrelor.syrenix.domain.DomainIcon

fun List<RoomLayoutGridCell>.toCellsWithIcons(
    icons: List<DomainIcon>,
): List<CellWithIcon> {
    // Cells with any other content are skipped here.
    val otherCells = filter { it.cellContent == RoomLayoutGridCellContent.OTHER }
    return otherCells.map { cell ->
        val icon = icons.find { it.id == cell.iconId }
        cell.toCellWithIcon(icon)
    }
}

fun RoomLayoutGridCell.toCellWithIcon(
    icon: DomainIcon?,
): CellWithIcon =
    CellWithIcon(
        coordinate = toCoordinate(),
        icon = icon,
    )

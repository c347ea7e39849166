/*
 * Finds the room's instructor cell and pairs its grid coordinate with a given icon.
 */
package app.syrenix.mapping

import com.galrelor.syrenix.api.model.RoomLayoutGridCell
import com.galrelor.syrenix.api.model.RoomLayoutGridCellContent
import com.galrelor.syrenix.domain.DomainIcon
import com.galrelor.syrenix.domain.InstructorCell

fun List<RoomLayoutGridCell>.toInstructorCell(
    icon: DomainIcon?,
): InstructorCell? {
    // Only the first INSTRUCTOR cell is used; with none, the result is null.
    val instructorCell = firstOrNull { it.cellContent == RoomLayoutGridCellContent.INSTRUCTOR }
    return instructorCell?.let { it.toCell(icon) }
}

fun RoomLayoutGridCell.toCell(
    icon: DomainIcon?,
): InstructorCell =
    InstructorCell(
        coordinate = toCoordinate(),
        icon = icon,
    )

/*
 * Assembles a domain room layout from an API layout, its reservations and icons. Icons are
 * converted once and shared by the section, icon-cell and instructor-cell mappers, and the staff
 * icon goes to the instructor cell. A null cell list gives sections without spots, no icon cells
 * and no instructor cell.
 */
package app.syrenix.mapping

import com.galrelor.syrenix.api.model.Icon
import com.galrelor.syrenix.api.model.Reservation
import com.galrelor.syrenix.api.model.RoomLayoutGridCell
import com.galrelor.syrenix.api.model.RoomLayoutGroup
import com.galrelor.syrenix.domain.Coordinate
import com.galrelor.syrenix.domain.DomainIcon
import com.galrelor.syrenix.domain.GridStatus
import com.galrelor.syrenix.domain.RoomLayout
import com.galrelor.syrenix.domain.RoomLayoutId
import com.galrelor.syrenix.domain.Section
import com.galrelor.syrenix.domain.SectionKey

/**
 * The spot mapper files spots that have no group name under this key.
 */
val defaultSectionKey = SectionKey("Default")

fun com.galrelor.syrenix.api.model.RoomLayout.toRoomLayout(
    reservations: List<Reservation>,
    iconDtos: List<Icon>,
): RoomLayout {
    val icons = iconDtos.toDomainIcons()
    return RoomLayout(
        id = RoomLayoutId(id),
        columns = grid.columns,
        rows = grid.rows,
        sections = toSections(groups, grid.cells ?: emptyList(), icons, reservations),
        cellsWithIcons = grid.cells?.toCellsWithIcons(icons) ?: emptyList(),
        instructorCell = grid.cells?.toInstructorCell(icons.staffIcon()),
        roomLocationName = roomLocationName,
        mapJsonFileName = mapJsonFileName,
        gridStatus = GridStatus.Ready,
    )
}

fun toSections(
    groups: List<RoomLayoutGroup>?,
    cells: List<RoomLayoutGridCell>,
    icons: List<DomainIcon>,
    reservations: List<Reservation>,
): List<Section> {
    val groupedSpots = cells.groupSpotsBySection(icons, reservations)
    val sections =
        if (groups.isNullOrEmpty()) {
            // Without groups, all spots belong to a single default section with an empty display name.
            listOf(defaultSectionKey to "")
        } else {
            // Groups with a null display name are dropped along with their spots. For example,
            // groups A("Front") and B(null), with spots in A, in B and in no group, give only
            // Front; the spots in B and the ungrouped spots are left out.
            groups.mapNotNull { group ->
                val displayName = group.displayName ?: return@mapNotNull null
                SectionKey(group.name) to displayName
            }
        }

    return sections.map { (sectionKey, displayName) ->
        Section(
            sectionKey = sectionKey,
            name = displayName,
            spots = groupedSpots[sectionKey] ?: emptyList(),
        )
    }
}

fun RoomLayoutGridCell.toCoordinate(): Coordinate = Coordinate(x = col, y = row)

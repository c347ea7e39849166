/*
 * Domain model of a class room for the layout screen. A RoomLayout holds its grid size, sections
 * of spots, icon cells and the instructor's cell, each placed by a Coordinate. IconCategory and
 * RoomLayout here are domain types, separate from the service models of the same names.
 */
package com.galrelor.syrenix.domain

enum class IconCategory { STAFF, ROOM_ELEMENT, OTHER, EQUIPMENT }

data class DomainIcon(
    val id: String,
    val imageUrl: String,
    val category: IconCategory,
)

data class Coordinate(val x: Int, val y: Int)

data class InstructorCell(val coordinate: Coordinate, val icon: DomainIcon?)

data class CellWithIcon(val coordinate: Coordinate, val icon: DomainIcon?)

data class DomainSpot(
    val id: SpotId,
    val label: Int,
    val name: String?,
    val status: SpotStatus,
    val coordinate: Coordinate,
    val icon: DomainIcon?,
) {
    /**
     * A spot is either available or reserved. Only a spot reserved by someone else carries that
     * reservation; the client's own needs none.
     */
    sealed class SpotStatus {
        object AvailableStatus : SpotStatus()
        sealed class ReservedStatus : SpotStatus() {
            object ReservedByMe : ReservedStatus()
            data class ReservedByOther(val reservation: SpotReservation) : ReservedStatus()
        }
    }
}

data class Section(
    val sectionKey: SectionKey,
    val name: String,
    val spots: List<DomainSpot>,
)

/**
 * Ready is the only status defined.
 */
sealed class GridStatus {
    object Ready : GridStatus()
}

/** The room of a class instance: a grid of spots grouped in sections, room objects and the instructor. */
data class RoomLayout(
    val id: RoomLayoutId,
    val columns: Int,
    val rows: Int,
    val sections: List<Section>,
    val cellsWithIcons: List<CellWithIcon>,
    val instructorCell: InstructorCell?,
    val roomLocationName: String?,
    val mapJsonFileName: String?,
    val gridStatus: GridStatus,
)

package com.weldaza.fma.core.domain

sealed class RoomState {
    data class Room (
        val name: String
    ) : RoomState()

    /**
     * NoRoom covers the absent case, so name in Room is never null.
     */
    object NoRoom : RoomState()
}

package app.appointment.view

/**
 * A sealed class representing the state of a list of items.
 * It can either be in a [Loading] state or a [Ready] state.
 */
sealed class ItemListState {
    /**
     * The list of the items.
     */
    abstract val list: List<AddOnItemState>

    /**
     * Represents the state when the items are being loaded.
     *
     * @property list The list of items currently being loaded.
     */
    data class Loading(override val list: List<AddOnItemState>) : ItemListState()

    /**
     * Represents the state when the items are ready and fully loaded.
     *
     * @property list The list of items that have been successfully loaded.
     */
    data class Ready(override val list: List<AddOnItemState>) : ItemListState()
}

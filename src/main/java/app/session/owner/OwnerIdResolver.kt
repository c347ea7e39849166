package app.session.owner

import app.clock.TickSource
import app.constants.Constants
import app.core.usecase.UnitIntegerUseCase

/**
 * Resolves the current owner ID with a default fallback.
 *
 * Behavior:
 * - If storage returns -1, parse and return the default owner ID.
 * - Otherwise, return the stored owner ID.
 */
class OwnerIdResolver(private val ownerIdStorage: TickSource) :
    UnitIntegerUseCase {

    /**
     * -1 is the only value that means no owner ID is stored; every other value, including 0, is
     * returned unchanged.
     */
    override fun invoke(param: Unit?): Int {
        val ownerId = ownerIdStorage.getTickCount()
        return if (ownerId == -1) {
            Constants.defaultId.toInt()
        } else {
            ownerId
        }
    }
}

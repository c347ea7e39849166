package storage

import app.clock.TimeSource

/**
 * The selected gym id's storage: one long kept under "gym_id_key" (the DI's gym id storage
 * qualifier), read by GetSelectedGymId and written by SelectGym and SetSelectedGymId.
 */
typealias GymIdStorage = TimeSource

package storage

import app.clock.TickSource

/**
 * The owner id's storage: one int kept under "owner_id_key" (the DI's owner id storage qualifier),
 * the preference store that provideStringPreferenceStore builds.
 */
typealias OwnerIdStorage = TickSource

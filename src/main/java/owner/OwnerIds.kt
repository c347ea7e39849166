package owner

import app.core.usecase.UnitIntegerUseCase

/**
 * The visit request builders name the owner-id use case ([UnitIntegerUseCase]) by these names.
 */
typealias OwnerId = UnitIntegerUseCase

typealias GetOwnerId = UnitIntegerUseCase

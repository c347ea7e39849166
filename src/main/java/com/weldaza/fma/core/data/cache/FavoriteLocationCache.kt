package com.weldaza.fma.core.data.cache

/**
 * The favourite-location DAO under the name the favourite-location repository uses.
 */
typealias FavoriteLocationCache = FavoriteWapLocationDao

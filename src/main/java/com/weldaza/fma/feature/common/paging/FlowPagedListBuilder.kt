package com.weldaza.fma.feature.common.paging

import androidx.lifecycle.asFlow
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import kotlinx.coroutines.flow.Flow

/**
 * Builds a [Flow] of [PagedList]s from a [DataSource.Factory]: a new list each time the current
 * data source is invalidated, with [boundaryCallback] told when the list runs out of items.
 */
class FlowPagedListBuilder<Key : Any, Value : Any>(
    private val dataSource: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config,
    private val boundaryCallback: PagedList.BoundaryCallback<Value>? = null,
) {
    fun build(): Flow<PagedList<Value>> =
        LivePagedListBuilder(dataSource, config)
            .setBoundaryCallback(boundaryCallback)
            .build()
            .asFlow()
}

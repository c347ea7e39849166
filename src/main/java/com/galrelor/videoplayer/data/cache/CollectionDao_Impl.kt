/*
 * Implements the studio-category DAO. Inserts go through a replace adapter inside one write
 * transaction, and both reads take a query built by the caller. observeStudioCategories runs that
 * query in a Flow that runs again whenever studio_categories or categories change.
 * pagedCollections hands the query, a StudioCategoryDao_Impl and the database to a paging data
 * source.
 */
package com.galrelor.videoplayer.data.cache

import androidx.paging.DataSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.toSQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import entities.ClipSource
import entities.StudioCategory
import entities.StudioCategoryWithVideos
import kotlinx.coroutines.flow.Flow

class CollectionDao_Impl(private val __db: RoomDatabase) : CollectionDao {
    /**
     * Used only by the paging data sources that pagedCollections creates.
     */
    private val __generated: StudioCategoryDao_Impl = StudioCategoryDao_Impl(__db)

    private val __insertAdapterOfStudioCategory = StudioCategoryDao_Impl.InsertReplaceAdapter()

    override suspend fun insertAll(studioCategories: List<StudioCategory>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfStudioCategory.insert(_connection, studioCategories)
        }

    /**
     * [query] selects studio_categories rows left-joined with categories, the category id of the
     * join read from category_id.
     */
    override fun observeStudioCategories(query: RoomRawQuery): Flow<List<ClipSource>> =
        createFlow(__db, false, arrayOf("studio_categories", "categories")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(query.sql)
            try {
                query.getBindingFunction().invoke(_stmt)
                val _result = mutableListOf<ClipSource>()
                // Rows are read by column name, so the query must return name, studio_id,
                // category_id, count and aggregated_timestamp. getColumnIndexOrThrow throws when
                // any of them is missing.
                val _nameIndex = getColumnIndexOrThrow(_stmt, "name")
                while (_stmt.step()) {
                    val _clip = StudioCategory(
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "studio_id")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "category_id")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "count")).toInt(),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "aggregated_timestamp")),
                    )
                    // A null name marks a studio category with no matching categories row in the
                    // left join. That pair gets a null category instead of being built from empty
                    // columns.
                    val _category = if (_stmt.isNull(_nameIndex)) null else readCategory(_stmt, "category_id")
                    _result.add(ClipSource(_clip, _category))
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    override fun pagedCollections(query: SupportSQLiteQuery): DataSource.Factory<Int, StudioCategoryWithVideos> =
        object : DataSource.Factory<Int, StudioCategoryWithVideos>() {
            // Paging calls create again after each invalidation. Every call therefore builds a
            // fresh data source over the same query and the three observed tables.
            override fun create(): DataSource<Int, StudioCategoryWithVideos> =
                StudioCategoryDao_Impl.Queries.StudioCategoryDataSource(
                    query,
                    __generated,
                    toSQLiteConnection(__db.openHelper.writableDatabase),
                    __db,
                    "studio_categories", "categories", "videos",
                )
        }
}

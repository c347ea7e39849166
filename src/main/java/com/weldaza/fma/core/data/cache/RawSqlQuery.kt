/*
 * Carries a SQL string and its positional arguments as a SupportSQLiteQuery; bindTo passes args to
 * SimpleSQLiteQuery.bind, so argCount always matches what gets bound.
 */
package com.weldaza.fma.core.data.cache

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

class RawSqlQuery(
    private val query: String,
    private val args: Array<Any?> = emptyArray()
) : SupportSQLiteQuery {

    override val sql: String
        get() = query

    override val argCount: Int
        get() = args.size

    override fun bindTo(statement: SupportSQLiteProgram) {
        SimpleSQLiteQuery.bind(statement, args)
    }
}

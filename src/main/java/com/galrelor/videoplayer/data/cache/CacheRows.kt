/*
 * readVideo and readCategory build entities by looking up columns by name, so they work with any
 * SELECT that includes those columns. VideoInsertReplaceAdapter binds a Video to the fourteen
 * columns of its insert. Both relation loaders take a map whose keys the caller has already filled
 * with category ids. Each runs one IN query with a placeholder per key and fills in the values it
 * finds; keys with no match keep what they held.
 */
package com.galrelor.videoplayer.data.cache

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import entities.Category
import entities.Video

/*
 * Row readers and relation loaders of the video cache, shared by the DAO implementations and the
 * paging data sources of VideoDao_Impl and StudioCategoryDao_Impl.
 */

internal fun readVideo(statement: SQLiteStatement): Video = Video(
    id = statement.getText(getColumnIndexOrThrow(statement, "id")),
    studioId = statement.getLong(getColumnIndexOrThrow(statement, "studio_id")),
    title = statement.getText(getColumnIndexOrThrow(statement, "title")),
    description = statement.getText(getColumnIndexOrThrow(statement, "description")),
    created = statement.getText(getColumnIndexOrThrow(statement, "created")),
    lastModified = statement.getText(getColumnIndexOrThrow(statement, "last_modified")),
    popularity = statement.getLong(getColumnIndexOrThrow(statement, "popularity")).toInt(),
    durationSeconds = statement.getLong(getColumnIndexOrThrow(statement, "duration_seconds")),
    playbackUrl = statement.getText(getColumnIndexOrThrow(statement, "playback_url")),
    thumbnailUrl = getColumnIndexOrThrow(statement, "thumbnail_url").let {
        // Of the text columns, only the thumbnail is checked for NULL; the rest are read as text.
        if (statement.isNull(it)) null else statement.getText(it)
    },
    instructor = statement.getText(getColumnIndexOrThrow(statement, "instructor")),
    categoryId = statement.getText(getColumnIndexOrThrow(statement, "category_id")),
    difficultyId = statement.getText(getColumnIndexOrThrow(statement, "difficulty_id")),
    diffTimestamp = statement.getLong(getColumnIndexOrThrow(statement, "diff_timestamp")),
)

/**
 * idColumn lets a join read the category id from a column with another name.
 */
internal fun readCategory(statement: SQLiteStatement, idColumn: String = "id"): Category = Category(
    id = statement.getText(getColumnIndexOrThrow(statement, idColumn)),
    name = statement.getText(getColumnIndexOrThrow(statement, "name")),
    description = statement.getText(getColumnIndexOrThrow(statement, "description")),
    diffTimestamp = statement.getLong(getColumnIndexOrThrow(statement, "diff_timestamp")),
)

/**
 * A row that conflicts with an existing one replaces it, so saving a video again keeps the latest
 * fields.
 */
internal class VideoInsertReplaceAdapter : EntityInsertAdapter<Video>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `videos` (`id`,`studio_id`,`title`,`description`,`created`,`last_modified`,`popularity`,`duration_seconds`,`playback_url`,`thumbnail_url`,`instructor`,`category_id`,`difficulty_id`,`diff_timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Indexes 1 to 14 follow the order of the column list above, so adding a column means changing
    // both together.
    override fun bind(statement: SQLiteStatement, entity: Video) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.studioId)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.description)
        statement.bindText(5, entity.created)
        statement.bindText(6, entity.lastModified)
        statement.bindLong(7, entity.popularity.toLong())
        statement.bindLong(8, entity.durationSeconds)
        statement.bindText(9, entity.playbackUrl)
        // A missing thumbnail is stored as NULL, which readVideo reads back as null.
        entity.thumbnailUrl?.let { statement.bindText(10, it) } ?: statement.bindNull(10)
        statement.bindText(11, entity.instructor)
        statement.bindText(12, entity.categoryId)
        statement.bindText(13, entity.difficultyId)
        statement.bindLong(14, entity.diffTimestamp)
    }
}

/** Reads one `videos` row; the converter VideoDao_Impl's data source calls. */
internal fun VideoDao_Impl.entityStatementConverterVideo(statement: SQLiteStatement): Video = readVideo(statement)

/** Fills each category id's list with the cached videos filed under it. */
internal fun StudioCategoryDao_Impl.fetchRelationshipVideos(
    connection: SQLiteConnection,
    map: ArrayMap<String, MutableList<Video>>,
) {
    // No query runs when there are no keys.
    if (map.isEmpty()) return
    // Keys are copied into a list so that the binding order matches the placeholders.
    val keys = map.keys.toList()
    val sql = "SELECT * FROM `videos` WHERE `category_id` IN (${keys.joinToString(",") { "?" }})"
    connection.prepare(sql).use { statement ->
        keys.forEachIndexed { index, key -> statement.bindText(index + 1, key) }
        while (statement.step()) {
            val video = readVideo(statement)
            // A video lands only in a list already present in the map; videos under other category
            // ids are skipped.
            map[video.categoryId]?.add(video)
        }
    }
}

/** Sets each category id's entry to its catalogue [Category], left null when it has none. */
internal fun StudioCategoryDao_Impl.fetchRelationshipCategories(
    connection: SQLiteConnection,
    map: ArrayMap<String, Category?>,
) {
    if (map.isEmpty()) return
    val keys = map.keys.toList()
    val sql = "SELECT * FROM `categories` WHERE `id` IN (${keys.joinToString(",") { "?" }})"
    connection.prepare(sql).use { statement ->
        keys.forEachIndexed { index, key -> statement.bindText(index + 1, key) }
        while (statement.step()) {
            val category = readCategory(statement)
            // Ids with no catalogue row keep the value they had, null as the caller set it.
            map[category.id] = category
        }
    }
}

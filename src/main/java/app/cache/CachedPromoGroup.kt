/*
 * A Room table row for a promo group, keyed by its id and linked to a location through its gym id
 * column.
 */
package app.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wap_promo_groups")
data class CachedPromoGroup(
    @PrimaryKey
    @ColumnInfo(name = "promo_group_id")
    val id: Long,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "promo_group_gym_id")
    val gymId: Int,

    @ColumnInfo(name = "sort_order")
    val sortOrder: Int
) {
    companion object
}

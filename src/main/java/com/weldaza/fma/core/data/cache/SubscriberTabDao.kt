/*
 * Stores and observes subscriber tabs per site in the subscriber_tab table. Incoming tabs are
 * mapped to entities tagged with the site id and upserted in one call. Observation builds an
 * ordered SELECT at run time and passes it to a raw query. That Flow emits again when the table
 * behind SubscriberTabEntity changes.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import com.weldaza.fma.core.data.cache.entities.SubscriberTabEntity
import com.weldaza.fma.core.data.remote.model.SubscriberTab
import kotlinx.coroutines.flow.Flow
import app.mapping4.toEntity

@Dao
public abstract class SubscriberTabDao : BaseDao<SubscriberTabEntity>() {
  private val tableName: String = "subscriber_tab"

  public suspend fun insertSubscriberTabs(siteId: Long, subscriberTabs: List<SubscriberTab>) {
    upsertAll(subscriberTabs.map {
                it.toEntity(siteId)
            })
  }

  /**
   * siteId is a Long written straight into the SQL text, and toOrderByClause turns the (column,
   * flag) pairs into the trailing ordering text.
   */
  public fun observeSubscriberTabs(siteId: Long, orderBy: List<Pair<String, Boolean>>):
      Flow<List<SubscriberTabEntity>> = rawQuery(BindArgsQuery(
      "SELECT * FROM subscriber_tab WHERE site_id = $siteId ${orderBy.toOrderByClause()}"))

  @Query("DELETE FROM subscriber_tab WHERE site_id = :siteId")
  public abstract suspend fun deleteSubscriberTabsBySiteId(siteId: Long)

  /**
   * observedEntities names the table to watch, because the SQL here is only known at run time.
   */
  @RawQuery(observedEntities = [
        SubscriberTabEntity::class,
    ])
  protected abstract fun rawQuery(query: BindArgsQuery): Flow<List<SubscriberTabEntity>>

  public companion object
}

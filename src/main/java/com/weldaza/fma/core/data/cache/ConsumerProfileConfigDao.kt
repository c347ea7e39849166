/*
 * Room data-access class for the consumer_profile_configuration table, keyed on
 * business_standard_id. One suspend query returns the first row with that id, or null when none
 * matches, and the other deletes every row with that id.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.CachedConsumerProfileConfiguration

@Dao
public abstract class ConsumerProfileConfigDao : BaseDao<CachedConsumerProfileConfiguration>() {
  private val tableName: String = "consumer_profile_configuration"

  @Query("SELECT * FROM consumer_profile_configuration WHERE business_standard_id = :businessStandardId")
  public abstract suspend fun getByBusinessStandardId(businessStandardId: String):
      CachedConsumerProfileConfiguration?

  @Query("DELETE FROM consumer_profile_configuration WHERE business_standard_id = :businessStandardId")
  public abstract suspend fun deleteByBusinessStandardId(businessStandardId: String)

  public companion object
}

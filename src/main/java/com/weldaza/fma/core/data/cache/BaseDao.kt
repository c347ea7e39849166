/*
 * Generic Room DAO base that adds upsert on top of an insert that ignores conflicts plus an
 * update. Subclasses fix the entity type, and Room generates the insert and update code.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update
import app.cache.CacheExpiry

abstract class BaseDao<T: CacheExpiry> {

   /**
    * Runs every upsert in one transaction, so if one fails, the whole list is rolled back.
    */
   @Transaction
    open suspend fun upsertAll(objs: List<T>){
        for (obj in objs){
            upsert(obj)
        }
    }

    open suspend fun upsert(obj: T){
        val id = insert(obj)
        // With the IGNORE strategy, Room returns -1 when a conflict skips the insert, so the
        // existing row is updated instead.
        if (id == -1L){
            update(obj)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(obj: T) : Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun update(obj: T) : Int
}

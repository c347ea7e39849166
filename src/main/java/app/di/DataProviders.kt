/*
 * Supplies the shared Retrofit builder and the app's Room database.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import com.galrelor.videoplayer.data.cache.VirtualWellnessDatabase
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal fun createRetrofitBuilder(gson: Gson): Retrofit.Builder =
    Retrofit.Builder()
        .validateEagerly(true)
        .addConverterFactory(GsonConverterFactory.create(gson))

internal fun buildVirtualWellnessDatabase(context: Context): VirtualWellnessDatabase =
    Room.databaseBuilder(context, VirtualWellnessDatabase::class.java, "videodatabase.db")
        .fallbackToDestructiveMigrationOnDowngrade()
        .fallbackToDestructiveMigration()
        .build()

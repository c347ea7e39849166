package app.di

import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import com.galrelor.videoplayer.data.cache.VirtualWellnessDatabase
import retrofit2.Retrofit
import zu.a_2

/**
 * Interface methods are validated inside create(), so a bad declaration fails when the bean is
 * created.
 */
internal fun createRetrofitBuilder(gson: Gson): Retrofit.Builder =
    Retrofit.Builder()
        .validateEagerly(true)
        .addConverterFactory(a_2.a(gson))

/**
 * A schema change without a migration drops the database.
 */
internal fun buildVirtualWellnessDatabase(context: Context): VirtualWellnessDatabase =
    Room.databaseBuilder(context, VirtualWellnessDatabase::class.java, "videodatabase.db")
        .fallbackToDestructiveMigrationOnDowngrade()
        .fallbackToDestructiveMigration()
        .build()

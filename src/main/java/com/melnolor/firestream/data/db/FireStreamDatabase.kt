/*
 * Holds one shared Room database, stored as FireSE.db, and exposes its data access objects.
 * getDatabase builds it on the first call and returns that same instance afterwards.
 */
package com.melnolor.firestream.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.channel.data.AlertDao
import app.channel.data.BrbDao
import app.channel.data.ChatDao
import app.channel.data.EmoteDao
import app.channel.data.MeChannelDao
import app.channel.data.TipsDao

abstract class FireStreamDatabase : RoomDatabase() {
    companion object {
        @Volatile
        private var INSTANCE: FireStreamDatabase? = null

        /**
         * The application context keeps the database from holding an activity alive; a schema
         * change without a migration drops and recreates the tables, losing stored rows.
         */
        private fun createDatabase(context: Context): FireStreamDatabase {
            return Room.databaseBuilder(
                            context.applicationContext,
                            FireStreamDatabase::class.java,
                            "FireSE.db"
                    )
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
        }

        /**
         * Double-checked locking: the second null check inside the lock stops two racing threads
         * from each building a database.
         */
        fun getDatabase(context: Context): FireStreamDatabase {
            return INSTANCE
                    ?: synchronized(this) {
                        INSTANCE ?: createDatabase(context).also { INSTANCE = it }
                    }
        }
    }


    abstract fun alertDao(): AlertDao

    abstract fun brbDao(): BrbDao

    abstract fun chatDao(): ChatDao

    abstract fun emoteDao(): EmoteDao

    abstract fun tipsDao(): TipsDao

    abstract fun meChannelDao(): MeChannelDao

}

/*
 * Keeps one process-wide Room database, encrypted on disk through SQLCipher's SupportFactory, and
 * exposes its AccountSettings DAO. getDatabase builds the database on its first call and returns
 * that same instance on every later call.
 */
package com.valnoria.safedrink.database

import accountsettings.AccountSettings
import android.content.Context
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class AppDataBase : RoomDatabase() {
    abstract fun getDao(): AccountSettings
    companion object {
        @Volatile
        private var instance: AppDataBase? = null
        fun getDatabase(mContext: Context): AppDataBase {
            return instance ?: synchronized(this) {
                // The instance is checked again under the lock, so two threads that both saw null
                // before locking still build only one database.
                instance?.let { return it }

                // the database file is encrypted with SQLCipher
                val passPhrase = "PassPhrase".toCharArray()
                val passPhraseInBytes = SQLiteDatabase.getBytes(passPhrase)
                val factory = SupportFactory(passPhraseInBytes)

                // Queries may run on the main thread, and a schema version change without a
                // migration drops and rebuilds the tables, which loses the stored settings.
                val db = Room.databaseBuilder(mContext, AppDataBase::class.java, "AquaHome2.0Encrypted",).openHelperFactory(factory).allowMainThreadQueries().fallbackToDestructiveMigration().build()
                instance = db
                db
            }
        }
    }
}

/*
 * Opens the app's SQLite database and hands schema work to the DbWrapper objects in its list. On
 * first open it creates all their tables. On upgrade it rebuilds some of them.
 */
package com.taldetia.rohan.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbHelper(context: Context, version: Int = 1) :
    SQLiteOpenHelper(context, "RohanTvKanbanDb", null, version) {

    private val tables = listOf(DbOptions)

    override fun onCreate(db: SQLiteDatabase?) {
        db?.let { v -> tables.forEach { t -> t.createTables(v) } }
    }

    /**
     * Only wrappers whose version is greater than oldVersion are dropped and recreated, and their
     * rows are lost. Example: Options reports 10, so upgrading from 9 rebuilds it, while upgrading
     * from 10 leaves it untouched.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.let { v ->
            tables.forEach { t ->
                if (t.version > oldVersion) {
                    t.dropTables(v)
                    t.createTables(v)
                }
            }
        }
    }
}

/*
 * Contract each table module fulfils so that DbHelper can create, version and rebuild its tables.
 */
package com.taldetia.rohan.db

import android.database.sqlite.SQLiteDatabase

interface DbWrapper {
    val version: Int

    fun createTables(db: SQLiteDatabase)
    fun dropTables(db: SQLiteDatabase)
}

/*
 * Checks the by-name cursor getters against an in-memory SQLite table with four rows: one filled
 * row, one all-null row, and two rows whose integer is zero or negative. Each row is read into a
 * ten-item list, so one assertion compares every getter at once.
 */
package com.taldetia.rohan.db

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CursorExtensionsTest {
    @Test
    fun columnsReadByNameWithNullAsEmptyOrNullAndOnlyPositiveIntsTrue() {
        val rows = SQLiteDatabase.create(null).use { db ->
            db.execSQL("create table t(s text, n integer, r real)")
            db.execSQL("insert into t values (?, ?, ?), (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                arrayOf("x", 5, 2.5, null, null, null, "", 0, 0, "", -1, 0))
            // The columns are selected in a different order than they were created, so the test
            // only passes if the getters look columns up by name rather than by position.
            db.rawQuery("select r, n, s from t", null).use { c ->
                generateSequence { if (c.moveToNext()) c else null }.map {
                    listOf(it.getString("s"), it.getStringNullable("s"), it.getInt("n"), it.getIntNullable("n"),
                        it.getLong("n"), it.getDouble("r"), it.getFloat("r"), it.getBoolean("n"),
                        it.getBooleanNullable("n"), it.isNull("s"))
                }.toList()
            }
        }
        assertEquals(listOf("x", "x", 5, 5, 5L, 2.5, 2.5f, true, true, false), rows[0])
        // For SQL null, the plain getters give empty, zero or false, while the nullable ones and
        // isNull report the null.
        assertEquals(listOf("", null, 0, null, 0L, 0.0, 0f, false, null, true), rows[1])
        // The rows with n = 0 and n = -1 both read false from the two boolean getters, while 5
        // reads true.
        assertEquals(listOf(false, false), rows[2].subList(7, 9))
        assertEquals(listOf(false, false), rows[3].subList(7, 9))
    }
}

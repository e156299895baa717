/*
 * Checks that DbHelper makes the Options table on first open and that an upgrade clears it only
 * when DbOptions' table version is newer than the version the file was stored with.
 */
package com.taldetia.rohan.db

import android.database.DatabaseUtils.queryNumEntries
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DbHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Opening at the given version runs onCreate or onUpgrade first, then counts the Options rows.
     */
    private fun optionRows(version: Int) = DbHelper(app, version).writableDatabase.use { queryNumEntries(it, "Options") }

    @Test
    fun firstOpenMakesOptionsAndUpgradeRebuildsOnlyTablesNewerThanTheStoredVersion() {
        DbOptions.setValue(app, "a", "1")
        assertEquals(1L, optionRows(1))
        // DbOptions' version 10 is newer than the stored 1: rows dropped.
        assertEquals(0L, optionRows(10))

        // This row is written after the file is at version 10, so the later open at 11 must keep
        // it.
        DbHelper(app, 10).writableDatabase.use { it.execSQL("insert into Options values (?, ?)", arrayOf("a", "1")) }
        // The stored 10 is not older: rows stay.
        assertEquals(1L, optionRows(11))
    }
}

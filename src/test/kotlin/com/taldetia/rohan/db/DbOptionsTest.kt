/*
 * Exercises DbOptions only through its public calls: reading with defaults, single and map writes,
 * removal, and boolean parsing.
 */
package com.taldetia.rohan.db

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DbOptionsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun defaultsGoToMissingNamesOnlyAndStoredNullComesBackAsNull() {
        DbOptions.setValue(app, "a", "1")
        DbOptions.setValue(app, "empty", null)

        assertEquals("1", DbOptions.getValue(app, "a", "default"))
        // A row holding null counts as present, so the default fills only names that have no row
        // at all.
        assertNull(DbOptions.getValue(app, "empty", "default"))
        assertEquals("default", DbOptions.getValue(app, "missing", "default"))
        // getValues returns one entry for each asked name, including the missing one filled with
        // the default.
        assertEquals(mapOf("a" to "1", "empty" to null, "missing" to "default"),
            DbOptions.getValues(app, arrayOf("a", "empty", "missing"), "default"))
    }

    @Test
    fun setValueAndSetValuesUpdateOrInsertThroughToString() {
        DbOptions.setValue(app, "a", "1")
        DbOptions.setValue(app, "a", "2")
        // Values are stored through toString, so true becomes "true" and 150 becomes "150". A
        // second write to a name replaces its value rather than adding a row.
        DbOptions.setValues(app, mapOf("a" to null, "b" to true, "c" to 150))
        DbOptions.setValues(app, mapOf("c" to 120))

        // The "no row" default would show up for any name whose row had been lost by a write.
        assertEquals(mapOf("a" to null, "b" to "true", "c" to "120"),
            DbOptions.getValues(app, arrayOf("a", "b", "c"), "no row"))
    }

    @Test
    fun removeOneOrSeveralNames() {
        // The quote in "it's" checks that the array form of remove handles names containing quote
        // characters.
        DbOptions.setValues(app, mapOf("a" to "1", "it's" to "2", "c" to "3", "d" to "4"))
        DbOptions.remove(app, "a")
        DbOptions.remove(app, arrayOf("it's", "c"))

        assertEquals(mapOf("a" to "gone", "it's" to "gone", "c" to "gone", "d" to "4"),
            DbOptions.getValues(app, arrayOf("a", "it's", "c", "d"), "gone"))
    }

    @Test
    fun getBooleanReadsKnownWordsInAnyCaseAndDefaultsTheRest() {
        val words = listOf("true", "1", "YES", "y", "False", "0", "no", "N", "maybe")
        // Every word overwrites the same name and is read back with no default, so an unknown word
        // such as "maybe" gives null.
        val read = words.map { DbOptions.setValue(app, "flag", it); DbOptions.getBoolean(app, "flag") }
        assertEquals(listOf(true, true, true, true, false, false, false, false, null), read)
        // After the loop, "flag" still holds "maybe", so the given default comes back, just as it
        // does for a name with no row.
        assertTrue(DbOptions.getBoolean(app, "flag", true))
        assertFalse(DbOptions.getBoolean(app, "missing", false))
    }
}

/*
 * Stores string settings as name/value rows in a single Options table, and provides the table's
 * create and drop steps to DbHelper. Each read or write opens its own DbHelper connection and
 * closes it with use. Writes are upserts: a select on the name decides whether to update or
 * insert. Booleans are parsed from the stored text.
 */
package com.taldetia.rohan.db

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.util.Locale

object DbOptions : DbWrapper {
    private const val TABLE_NAME = "Options"

    /**
     * Compared against the old database version in DbHelper.onUpgrade to decide whether Options is
     * rebuilt.
     */
    override val version: Int
        get() = 10

    override fun createTables(db: SQLiteDatabase) {
        db.execSQL(
            """Create Table Options(
 name varchar(50) not null primary key,
 value varchar(100))"""
        )
    }

    override fun dropTables(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS Options")
    }

    /**
     * defaultValue is returned only when no row exists. A row whose value is NULL returns null,
     * not the default.
     */
    fun getValue(context: Context, name: String, defaultValue: String? = null): String? {
        var result: String? = defaultValue
        DbHelper(context).readableDatabase.use { db ->
            db.rawQuery("Select value from Options where name=?", arrayOf(name)).use { cursor ->
                if (cursor.moveToNext()) {
                    result = cursor.getString(0)
                }
            }
        }

        return result
    }

    /**
     * Unlike getValue, this inlines the escaped keys into the IN clause instead of binding them.
     * Keys with no row get defaultValue, while stored NULLs stay null. Example: keys a and b with
     * only a stored as x gives {a=x, b=default}.
     */
    fun getValues(
        context: Context,
        keys: Array<String>,
        defaultValue: String? = null,
    ): Map<String, String?> {
        val result = mutableMapOf<String, String?>()

        // sqlEscapeString already wraps each name in quotes
        val names = keys.joinToString(",") { e ->
            DatabaseUtils.sqlEscapeString(e)
        }
        DbHelper(context).readableDatabase.use { db ->
            db.rawQuery(
                "Select * from Options where name in (${names})", null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    result[cursor.getString("name")] = cursor.getStringNullable("value")
                }
            }
        }

        for (e in keys) {
            if (!result.containsKey(e)) {
                result[e] = defaultValue
            }
        }

        return result.toMap()
    }

    /**
     * Because name is the primary key, the select finds at most one row. A null value is written
     * as SQL NULL.
     */
    fun setValue(context: Context, name: String, value: String?) {
        DbHelper(context).writableDatabase.use { db ->
            db.rawQuery("Select value from Options where name=?", arrayOf(name)).use { cursor ->
                if (cursor.moveToNext()) {
                    val dv = ContentValues()
                    dv.put("value", value)
                    db.update(TABLE_NAME, dv, "name=?", arrayOf(name))
                } else {
                    val dv = ContentValues()
                    dv.put("name", name)
                    dv.put("value", value)
                    db.insert(TABLE_NAME, null, dv)
                }
            }
        }
    }

    /**
     * Each value is stored through toString, so 5 becomes "5" and true becomes "true", which
     * getBoolean reads back.
     */
    fun setValues(context: Context, items: Map<String, Any?>) {
        DbHelper(context).writableDatabase.use { db ->
            items.forEach { (name, value) ->
                db.rawQuery("Select value from Options where name=?", arrayOf(name)).use { cursor ->
                    if (cursor.moveToNext()) {
                        val dv = ContentValues()
                        dv.put("value", value?.toString())
                        db.update(TABLE_NAME, dv, "name=?", arrayOf(name))
                    } else {
                        val dv = ContentValues()
                        dv.put("name", name)
                        dv.put("value", value?.toString())
                        db.insert(TABLE_NAME, null, dv)
                    }
                }
            }
        }
    }

    fun remove(context: Context, name: String) {
        DbHelper(context).writableDatabase.use { db ->
            db.delete(TABLE_NAME, "name=?", arrayOf(name))
        }
    }

    fun remove(context: Context, keys: Array<String>) {
        DbHelper(context).writableDatabase.use { db ->
            db.delete(TABLE_NAME, "name in (" +
                    keys.joinToString(",") { DatabaseUtils.sqlEscapeString(it) } + ")", null
            )
        }
    }

    /**
     * Falls back to defaultValue both when the row is missing and when the stored text is not
     * recognised.
     */
    fun getBoolean(context: Context, name: String, defaultValue: Boolean): Boolean {
        return getBoolean(context, name) ?: defaultValue
    }

    /**
     * Matching ignores case, so "Yes" gives true. Any other text, such as "2", gives null.
     */
    fun getBoolean(context: Context, name: String): Boolean? {
        return when (getValue(context, name)?.lowercase(Locale.getDefault())) {
            "true", "1", "yes", "y" -> true
            "false", "0", "no", "n" -> false
            else -> null
        }
    }
}

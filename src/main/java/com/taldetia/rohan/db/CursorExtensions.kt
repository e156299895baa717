/*
 * Extension readers that find a Cursor column by name with getColumnIndex and read it at the
 * current row. The Nullable variants check isNull first and return null for SQL NULL.
 */
package com.taldetia.rohan.db

import android.database.Cursor

/**
 * A NULL text column comes back as an empty string, not null.
 */
fun Cursor.getString(name: String): String = getString(getColumnIndex(name)) ?: ""

fun Cursor.getStringNullable(name: String): String? = getString(getColumnIndex(name))

fun Cursor.getInt(name: String): Int = getInt(getColumnIndex(name))

fun Cursor.getIntNullable(name: String): Int? =
    getColumnIndex(name).let { if (isNull(it)) null else getInt(it) }

/**
 * Any value above zero counts as true, so a stored 2 reads as true, while 0 or a negative number
 * reads as false.
 */
fun Cursor.getBoolean(name: String): Boolean = getInt(getColumnIndex(name)) > 0

fun Cursor.getBooleanNullable(name: String): Boolean? =
    getColumnIndex(name).let { if (isNull(it)) null else getInt(it) > 0 }

fun Cursor.getDouble(name: String): Double = getDouble(getColumnIndex(name))

fun Cursor.getLong(name: String): Long = getLong(getColumnIndex(name))

fun Cursor.getFloat(name: String): Float = getFloat(getColumnIndex(name))

fun Cursor.isNull(name: String): Boolean = isNull(getColumnIndex(name))

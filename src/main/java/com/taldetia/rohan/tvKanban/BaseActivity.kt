/*
 * Empty abstract AppCompatActivity base; MainActivity extends it, SettingsActivity does not.
 */
package com.taldetia.rohan.tvKanban

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
}

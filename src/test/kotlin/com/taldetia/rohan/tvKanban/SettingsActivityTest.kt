/*
 * Opens SettingsActivity from the intent started by the main screen's settings button. It checks
 * that the form shows the stored options and the app version, and that Save stores all four
 * options and finishes the screen.
 */
package com.taldetia.rohan.tvKanban

import android.widget.CompoundButton
import android.widget.TextView
import com.taldetia.rohan.db.DbOptions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The order here sets the order of the list that stored returns.
     */
    private val names = arrayOf("HomePage_URL", "WebView_Zoom", "ShowSettingButton", "AutoRunOnBoot")

    /** Opens the settings screen from the main screen's button, as a user does. */
    private fun open(): SettingsActivity {
        val main = launchMainActivity().get()
        main.findViewById<TextView>(R.id.btn_settings)!!.performClick()
        // Building from the intent that was actually started keeps whatever the main screen put on
        // it.
        return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id)!!
    private fun SettingsActivity.switches() =
        listOf(R.id.swt_show_setting_button, R.id.swt_auto_run_on_boot).map { findViewById<CompoundButton>(it)!! }
    /**
     * A null default makes a missing row and a stored null look the same, so the blank-zoom test
     * passes "no row" to tell them apart.
     */
    private fun stored(default: String? = null) = DbOptions.getValues(app, names, default).let { names.map(it::get) }

    @Test
    fun showsStoredOptionsAndSaveStoresAllFourAndCloses() {
        DbOptions.setValues(app, mapOf("HomePage_URL" to "http://localhost/board", "WebView_Zoom" to 150))
        val activity = open()
        assertEquals(listOf("http://localhost/board", "150", BuildConfig.VERSION_NAME),
            listOf(R.id.txt_home_page, R.id.txt_zoom, R.id.txt_version).map { activity.text(it).text.toString() })
        // With neither switch option stored, both switches start on.
        assertTrue(activity.switches().all { it.isChecked })

        activity.text(R.id.txt_home_page).text = "http://localhost/new"
        // The leading zero is dropped when this is saved as "120", so the zoom text is stored as a
        // number rather than as typed.
        activity.text(R.id.txt_zoom).text = "0120"
        activity.switches().forEach { it.isChecked = false }
        activity.text(R.id.btn_save).performClick()
        assertEquals(listOf("http://localhost/new", "120", "false", "false"), stored())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blankZoomIsSavedAsNothing() {
        open().text(R.id.btn_save).performClick()
        // Saving an untouched form with nothing stored writes an empty home page, a zoom row
        // holding null rather than no row at all, and "true" for both switches.
        assertEquals(listOf("", null, "true", "true"), stored("no row"))
    }
}

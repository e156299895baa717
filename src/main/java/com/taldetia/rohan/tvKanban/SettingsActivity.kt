/*
 * Edits the options MainActivity reads from DbOptions: home page URL, zoom percentage,
 * settings-button visibility and an auto-run-on-boot flag. onCreate fills the fields from stored
 * values, and the save button writes all four in one setValues call, then closes the screen.
 */
package com.taldetia.rohan.tvKanban

import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.taldetia.rohan.db.DbOptions

import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Sizes the window to match its parent in both width and height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        //region SaveButton
        btn_save.setOnClickListener { commitSettings() }
        //endregion

        //region Loading values
        val homePageUrl = DbOptions.getValue(this, "HomePage_URL")
        val zoom = DbOptions.getValue(this, "WebView_Zoom")
        txt_home_page.setText(homePageUrl)
        txt_zoom.setText(zoom)
        // Both switches show as on when nothing is stored, the same default MainActivity uses for
        // the button.
        swt_show_setting_button.isChecked =
            DbOptions.getBoolean(this, "ShowSettingButton", true)
        swt_auto_run_on_boot.isChecked =
            DbOptions.getBoolean(this, "AutoRunOnBoot", true)
        //endregion

        //region Version
        txt_version.text = BuildConfig.VERSION_NAME
        //endregion

    }

    private fun commitSettings() {
        //region var
        val newHomePage: String? = txt_home_page.text?.toString()
        val isShowSettingButton = swt_show_setting_button.isChecked
        val isAutoRunOnBoot = swt_auto_run_on_boot.isChecked
        // Keeps only whole-number text: "0150" becomes "150", while "1.5", "abc" or an empty field
        // become null.
        val newZoom = txt_zoom.text?.toString()?.toIntOrNull()?.toString()
        //endregion

        //region DbOptions
        val values = mapOf(
            "HomePage_URL" to newHomePage,
            "ShowSettingButton" to isShowSettingButton,
            "AutoRunOnBoot" to isAutoRunOnBoot,
            "WebView_Zoom" to newZoom,
        )
        // Saves everything before finish, so MainActivity sees the new values on its next
        // onResume.
        DbOptions.setValues(this, values)
        //endregion

        //region finish
        finish()
        //endregion

    }
}

/*
 * Shows a WebView that keeps the screen on and reapplies the home page URL, zoom and
 * settings-button visibility from DbOptions on every resume. Pull-to-refresh reloads the current
 * page, and the WebViewClient callback stops the refresh spinner once a page finishes loading. The
 * settings button and the options menu both open SettingsActivity, whose saved values take effect
 * when this activity resumes again.
 */
package com.taldetia.rohan.tvKanban

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient

import com.taldetia.rohan.db.DbOptions

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    companion object {
        private val TAG = MainActivity::class.java.simpleName
    }

    // Forwards page-finished events to the activity so the pull-to-refresh spinner stops after
    // each load.
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            android.util.Log.d(TAG, "webViewClient.onPageFinished")
            this@MainActivity.onPageFinished()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Keeps the display awake while this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        webView1.settings.javaScriptEnabled = true
        webView1.settings.builtInZoomControls = true
        webView1.settings.useWideViewPort = true
        webView1.webViewClient = webViewClient

        swipe_refresh_1.setOnRefreshListener { refreshWeb() }
        txt_status.visibility = View.GONE
        btn_settings.setOnClickListener { showSettings() }
    }

    private fun refreshWeb() {
        // Clears the spinner at once; the reload is skipped when no page has loaded yet, since the
        // url is then null or blank.
        swipe_refresh_1.isRefreshing = false
        val url = webView1.url
        if (!url.isNullOrBlank()) {
            webView1.reload()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from SettingsActivity loads the saved home page; a
        // null value leaves the current page as it is.
        DbOptions.getValue(this, "HomePage_URL")?.also {
            webView1.loadUrl(it)
        }


        // Stored as a percentage: "150" gives factor 1.5f; 2 to 10000 keeps it in zoomBy's range.
        // Missing, non-numeric, zero or negative values fall back to 1f.
        val intZoom = DbOptions.getValue(this, "WebView_Zoom")?.toIntOrNull()
        // A stored "1" is raised to 2, giving factor 0.02f; "20000" is capped at 10000, giving
        // 100f.
        if (intZoom != null && intZoom > 0) {
            (intZoom.coerceIn(2, 10000) / 100f).also {
                android.util.Log.d(TAG, "zoom: $it")
                webView1.zoomBy(it)
            }
        } else {
            // Factor 1f asks for no change in scale.
            1f.also {
                android.util.Log.d(TAG, "zoom: 1f")
                webView1.zoomBy(it)
            }
        }

        // Defaults to true, so the button shows until the option is saved as false.
        val isShowSettingButton: Boolean =
            DbOptions.getBoolean(this, "ShowSettingButton", true)
        btn_settings.visibility = if (isShowSettingButton) View.VISIBLE else View.GONE

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Every branch falls through to the superclass call, so the returned value comes from it.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //region optionsMenuActions
        when (item.itemId) {
            R.id.menu_reload -> {
                webView1.reload()
            }
            R.id.menu_exit -> {
                finish()
            }
            R.id.menu_settings -> {
                showSettings()
            }
        }
        //endregion
        return super.onOptionsItemSelected(item)
    }

    // This activity stays underneath, and its onResume applies the new settings when it returns.
    private fun showSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    //region onPageFinished
    private fun onPageFinished() {
        // Called from webViewClient after each page load, ending any refresh started by the swipe
        // gesture.
        swipe_refresh_1.isRefreshing = false
    }
    //endregion

}

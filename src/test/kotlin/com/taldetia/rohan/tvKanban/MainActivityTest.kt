/*
 * Launches MainActivity the way a launcher does and checks how it applies the stored home page,
 * zoom and settings-button options, both at launch and again after a pause and resume. A shadow
 * WebView records the zoom factor, which Robolectric's WebView does not keep. The pull-to-refresh
 * test calls the listener that SwipeRefreshLayout holds, and the menu test uses Robolectric's
 * simulated item clicks.
 */
package com.taldetia.rohan.tvKanban

import android.os.Looper
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taldetia.rohan.db.DbOptions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Starts MainActivity as a launcher does, from the manifest's launcher intent. */
fun launchMainActivity() = RuntimeEnvironment.getApplication().run {
    // This fails here if the manifest gives the package no launcher entry, and the next line
    // confirms that the entry is MainActivity.
    val intent = packageManager.getLaunchIntentForPackage(packageName)!!
    assertEquals(MainActivity::class.java.name, intent.component!!.className)
    // setup drives the activity through create, start and resume and makes it visible, so the
    // option reading done in those steps has already run.
    Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainActivityTest.ZoomRecordingWebView::class])
class MainActivityTest {
    /** Records the zoom, which Robolectric's WebView keeps nowhere. */
    @Implements(WebView::class)
    class ZoomRecordingWebView : ShadowWebView() {
        /**
         * This stays null until zoomBy is called, so the checks against 1f also show that a zoom
         * was applied at all.
         */
        var zoom: Float? = null

        /**
         * Robolectric runs this in place of WebView.zoomBy for every WebView created under this
         * test class.
         */
        @Implementation
        protected fun zoomBy(zoomFactor: Float) {
            zoom = zoomFactor
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each lookup uses !!, so a layout missing one of these ids fails on the spot.
     */
    private val MainActivity.webView get() = findViewById<WebView>(R.id.webView1)!!
    private val MainActivity.web get() = Shadow.extract<ZoomRecordingWebView>(webView)
    private val MainActivity.swipe get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_1)!!
    private val MainActivity.button get() = findViewById<View>(R.id.btn_settings)!!

    @Test
    fun launcherStartsMainActivityWithStoredHomePage() {
        DbOptions.setValue(app, "HomePage_URL", "http://localhost/board")
        val controller = launchMainActivity()
        val activity = controller.get()

        // lastLoadedUrl is the URL that the shadow recorded from the most recent loadUrl.
        assertEquals("http://localhost/board", activity.web.lastLoadedUrl)
        activity.webView.settings.run { assertTrue(javaScriptEnabled && builtInZoomControls && useWideViewPort) }
        assertTrue(activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0)

        DbOptions.setValue(app, "HomePage_URL", "http://localhost/other")
        // The new URL loads after the pause and resume, so the home page is read again on resume
        // and not only on create.
        controller.pause().resume()
        assertEquals("http://localhost/other", activity.web.lastLoadedUrl)
    }

    @Test
    fun zoomAndSettingsButtonFollowTheStoredOptionsWithDefaultsWhenNoneIsStored() {
        val controller = launchMainActivity()
        val activity = controller.get()
        // With no HomePage_URL stored, no URL is loaded and the zoom falls back to the factor 1f.
        assertNull(activity.web.lastLoadedUrl)
        assertEquals(1f, activity.web.zoom)
        assertEquals(View.VISIBLE, activity.button.visibility)

        // Zoom is stored as a percentage: 150 comes back as the factor 1.5f.
        DbOptions.setValues(app, mapOf("WebView_Zoom" to 150, "ShowSettingButton" to false))
        controller.pause().resume()
        assertEquals(1.5f, activity.web.zoom)
        assertEquals(View.GONE, activity.button.visibility)

        // A stored "0" gives 1f, the same as when nothing is stored. For "20000", 200 is read back
        // as 100f, and for "1", 0.01 is read back as 0.02f, so the factor is held inside these
        // bounds.
        for ((stored, factor) in listOf("0" to 1f, "20000" to 100f, "1" to 0.02f)) {
            DbOptions.setValue(app, "WebView_Zoom", stored)
            controller.pause().resume()
            assertEquals(factor, activity.web.zoom)
        }
    }

    @Test
    fun pullToRefreshReloadsTheLoadedPageOnlyAndClearsTheSpinner() {
        val activity = launchMainActivity().get()
        // SwipeRefreshLayout offers no getter for its listener, so reflection reads the private
        // mListener field, and the test depends on that field's name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(activity.swipe) as SwipeRefreshLayout.OnRefreshListener

        activity.swipe.isRefreshing = true
        listener.onRefresh()
        // No page has finished loading yet, so a refresh reloads nothing but still clears the
        // spinner.
        assertEquals(0, activity.web.reloadInvocations)
        assertFalse(activity.swipe.isRefreshing)

        // A finished page clears the spinner too.
        activity.web.performSuccessfulPageLoadClientCallbacks()
        activity.swipe.isRefreshing = true
        activity.webView.loadUrl("http://localhost/board")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.swipe.isRefreshing)

        // Now that a page has loaded, a refresh reloads exactly once.
        listener.onRefresh()
        assertEquals(1, activity.web.reloadInvocations)
    }

    @Test
    fun settingsButtonAndOptionsMenuReloadOpenSettingsAndExit() {
        val activity = launchMainActivity().get()
        val shadow = shadowOf(activity)
        activity.button.performClick()
        assertEquals(SettingsActivity::class.java.name, shadow.nextStartedActivity.component!!.className)

        // Each simulated click goes through the activity's options-menu handling as a tapped item
        // would.
        shadow.clickMenuItem(R.id.menu_reload)
        assertEquals(1, activity.web.reloadInvocations)
        shadow.clickMenuItem(R.id.menu_settings)
        assertEquals(SettingsActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        shadow.clickMenuItem(R.id.menu_exit)
        assertTrue(activity.isFinishing)
    }
}

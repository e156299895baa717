/*
 * Sends the boot broadcast through the application and checks whether the receiver started
 * MainActivity, first with AutoRunOnBoot unset and then with it stored as "false".
 */
package com.taldetia.rohan.tvKanban

import android.content.Intent
import android.os.Looper
import com.taldetia.rohan.db.DbOptions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootCompletedReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun boot(): Intent? {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The broadcast is only delivered once the main looper runs, so without this step no
        // activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity is null when nothing was started, which the second check relies on.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun bootStartsMainActivityUnlessAutoRunIsStoredFalse() {
        val started = boot()!!
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // A receiver's context is not an activity, so the start must carry FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)

        DbOptions.setValue(app, "AutoRunOnBoot", "false")
        assertNull(boot())
    }
}

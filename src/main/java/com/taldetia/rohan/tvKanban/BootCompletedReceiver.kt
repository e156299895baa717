package com.taldetia.rohan.tvKanban

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.taldetia.rohan.db.DbOptions

/**
 * Starts the main screen after the device boots, unless the AutoRunOnBoot option is stored false.
 */
class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Same default as SettingsActivity: on when nothing is stored.
        if (DbOptions.getBoolean(context, "AutoRunOnBoot", true)) {
            context.startActivity(
                Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}

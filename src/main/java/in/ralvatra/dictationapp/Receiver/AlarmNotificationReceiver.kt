package `in`.ralvatra.dictationapp.Receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.model.NotificationHelper
import `in`.ralvatra.dictationapp.service.DictationService

/**
 * The daily reminder alarm posts the reminder notification; after a reboot DictationService sets the
 * alarm again from the stored time.
 */
class AlarmNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            context.startService(Intent(context, DictationService::class.java))
        } else {
            NotificationHelper.showReminderNotification(context)
        }
    }
}

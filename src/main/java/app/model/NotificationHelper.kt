/*
 * Posts a reminder notification that opens the login screen, and schedules it to repeat daily with
 * AlarmManager. showReminderNotification ensures the channel exists on Android 8 and above, then
 * posts with a fixed id. scheduleReminder saves the chosen time to shared preferences and sets a
 * repeating wake-up alarm that broadcasts to AlarmNotificationReceiver. Everything lives in a
 * companion object with no per-instance state.
 */
package app.model

import android.annotation.TargetApi
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.Receiver.AlarmNotificationReceiver
import `in`.ralvatra.dictationapp.activity.LoginActivity
import java.util.Calendar

class NotificationHelper {
    companion object {

        /**
         * Used both to create the channel and to build the notification; on Android 8 and above
         * the two must match for the notification to show.
         */
        private var CHANNEL_ID = "DICTATION_APP_CHANNEL"
        /**
         * A fixed id, so each new reminder replaces the one already shown.
         */
        private var NOTIFICATION_ID = 1

        fun getChannelId(): String {
            return CHANNEL_ID
        }

        fun getNotificationId(): Int {
            return NOTIFICATION_ID
        }

        @TargetApi(Build.VERSION_CODES.O)
        private fun createNotificationChannel(context: Context) {
            // Notification channels exist only from API 26; below that the builder ignores the
            // channel id.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            // Create the NotificationChannel
            val name = context.getString(R.string.notification_channel_name)
            val description = context.getString(R.string.notification_channel_desc)
            val notificationChannel = NotificationChannel(getChannelId(), name, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = description
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel that already exists does not add a second one, so calling this
            // before every notification is fine.
            manager.createNotificationChannel(notificationChannel)
        }

        fun showReminderNotification(context: Context) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                // Tapping the notification clears the existing task and starts LoginActivity
                // fresh.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)

            createNotificationChannel(context)

            val builder = NotificationCompat.Builder(context, getChannelId()).apply {
                setSmallIcon(R.drawable.ic_stat_name)
                setWhen(System.currentTimeMillis())
                setContentTitle(context.getString(R.string.reminder_notification_content_title))
                // The notification is dismissed when tapped.
                setAutoCancel(true)
                setContentText(context.getString(R.string.reminder_notification_content_text))
                // This longer text is shown when the notification is expanded.
                NotificationCompat.BigTextStyle().let {
                    it.bigText(context.getString(R.string.reminder_notification_content_big_text))
                    setStyle(it)
                }
                setContentIntent(pendingIntent)
                // Takes effect below Android 8; from then on the channel's importance decides.
                priority = NotificationCompat.PRIORITY_DEFAULT
            }

            with(NotificationManagerCompat.from(context)) {
                // notificationId is a unique int for each notification that you must define
                notify(getNotificationId(), builder.build())
            }
        }

        fun scheduleReminder(context: Context, hours: Int, mins: Int) {
            val sharedPref = context.getSharedPreferences(
                "com.example.dictationapp.prefs", Context.MODE_PRIVATE
            )
            // The numbers are not zero-padded, so 7 and 5 are stored as "7:5".
            val timeStr = "$hours:$mins"
            with(sharedPref.edit()) {
                putString("pref_notification_time", timeStr)
                // commit writes synchronously before scheduling continues.
                commit()
            }

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

            val calendar = Calendar.getInstance()
            // Only the hour and minute change; seconds keep their current value. Example: at 20:00
            // a choice of 7:30 lies in the past, so the first alarm is tomorrow at 7:30.
            calendar.set(Calendar.HOUR_OF_DAY,hours)
            calendar.set(Calendar.MINUTE,mins)
            // A time already past today is first due tomorrow
            if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DATE, 1)

            val intent = Intent(context, AlarmNotificationReceiver::class.java)
            // The request code and intent are the same each time, so rescheduling yields an equal
            // PendingIntent and replaces the earlier alarm.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0)

            // Repeats every 24 hr starting from the next time the chosen time comes
            alarmManager!!.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        }

    }

}

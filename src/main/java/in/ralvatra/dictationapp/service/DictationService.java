/*
 * Schedules a daily notification alarm from a saved time when the service is created, with a
 * broadcast to AlarmNotificationReceiver. If no time has been saved, only the start and end log
 * lines run and nothing is scheduled.
 */
package in.ralvatra.dictationapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import in.ralvatra.dictationapp.Receiver.AlarmNotificationReceiver;

import java.util.Calendar;
import java.util.List;

public final class DictationService extends Service {
    private final String tag = "DictationService";

    /**
     * Returns no binder, so clients cannot bind. A null intent makes the parameter check throw.
     */
    public IBinder onBind(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // Scheduling runs only when a new instance is created, because further start requests to a
        // running service do not reach it.
        resetAlarm(getApplicationContext());
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // If the system kills the service, it is not recreated until started again, so the alarm
        // is only reset from onCreate.
        return START_NOT_STICKY;
    }

    private final void resetAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Log.i(tag, "DictationService ResetAlarm  Started.");
        // The value is null when no time has been saved, which skips the scheduling.
        String notificationTime = context.getSharedPreferences("com.example.dictationapp.prefs", Context.MODE_PRIVATE).getString("pref_notification_time", null);
        if (notificationTime != null) {
            // The stored time has the form "hour:minute".
            List<String> timeParts = StringsKt.split(notificationTime, new String[]{":"}, false, 0);
            Calendar calendar = Calendar.getInstance();
            // Seconds stay as now, and a time already past today is first due tomorrow.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts.get(0)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(timeParts.get(1)));
            // A time equal to now also counts as past. For example, at 21:00 a stored "7:30" gives
            // 07:30 today, which is moved to 07:30 tomorrow.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) calendar.add(Calendar.DATE, 1);
            Log.i(tag, "Time from preferences is Hour = " + Integer.parseInt(timeParts.get(0)) + " Minute =" + Integer.parseInt(timeParts.get(1)));
            // Request code 0 and the same receiver give a matching PendingIntent each time, so
            // setRepeating replaces the earlier alarm instead of adding a second one.
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmNotificationReceiver.class), 0);
            if (alarmManager != null) {
                // Repeats once a day.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, broadcast);
            } else {
                // A missing alarm service ends in a NullPointerException rather than being
                // skipped.
                Intrinsics.throwNpe();
                throw null;
            }
        }
        Log.i(tag, "DictationService ResetAlarm  Ended. ");
    }
}

/*
 * Adds a child with a reminder at 0:00, fires the alarm and expects the practice notification,
 * then removes the alarm through AlarmManager and simulates a reboot, after which the service must
 * start and the alarm must be set again for the next midnight, repeating daily.
 */
package in.ralvatra.dictationapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import in.ralvatra.dictationapp.Receiver.AlarmNotificationReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily reminder: its alarm posts the notification and a reboot sets it again. */
public class ReminderTest extends AppTest {

    @Test
    public void savedReminderNotifiesAndIsSetAgainAfterReboot() {
        device.launch().command("tap add_child_btn").command("type name_et Riya")
                .command("tap reminder_time").command("time 0:00").command("menu Save");
        device.events();
        device.command("alarm");
        List<String> events = device.events();
        assertTrue(events.toString(), events.contains("notification: Time to practise - Your daily dictation practice is waiting."));

        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A 0:00 reminder is already past today at run time, so one saved at, say, 10:30 is first
        // due at 00:00 tomorrow.
        assertTrue("a time past today is first due tomorrow", shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime > System.currentTimeMillis());
        // The alarm is matched only by an equal intent with request code 0, so this removes the
        // app's own alarm, as the null check confirms.
        alarms.cancel(PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmNotificationReceiver.class), 0));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        device.command("boot");
        assertTrue(device.events().contains("service started: DictationService"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals("00:00", new SimpleDateFormat("HH:mm").format(new Date(alarm.triggerAtTime)));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // INTERVAL_DAY is 86,400,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }
}

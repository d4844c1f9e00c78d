/*
 * Checks the local notification path end to end under Robolectric. showLocalNotification schedules
 * an alarm, and firing it delivers the broadcast to LocalNotificationReceiver, which posts the
 * notification. setUp launches a fresh activity and keeps the shadow AlarmManager so the tests can
 * read and fire scheduled alarms.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private AppActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    @Test
    public void alarmFiresANotificationWithTheMessage() {
        // The delay is in seconds, so 60 puts the trigger time 60000 ms after the clock read here.
        long now = ShadowSystem.currentTimeMillis();
        AppActivity.showLocalNotification("come back", 60, 7);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(now + 60000, alarm.triggerAtTime);

        alarms.fireAlarm(alarm);
        // The broadcast is delivered through the main looper, so the notification exists only
        // after the looper is idled.
        shadowOf(activity.getMainLooper()).idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The title is the app's label, which the receiver loads from ApplicationInfo.
        assertEquals("PATOM", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void sameIdReplacesTheMessageAndCancels() {
        // A second call with the same id replaces the first alarm rather than adding another, and
        // its PendingIntent carries the newer message.
        AppActivity.showLocalNotification("first", 60, 7);
        AppActivity.showLocalNotification("second", 120, 7);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals("second", shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("message"));

        AppActivity.cancelLocalNotification(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}

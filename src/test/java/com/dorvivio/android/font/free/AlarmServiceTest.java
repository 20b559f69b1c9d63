/*
 * fireAlarm drives AlarmService the way a real alarm does: it sends the saved intent behind the
 * service's pending intent, lets the main looper deliver it, and then runs the service that was
 * started. tap follows a notification's content intent. An activity intent is returned as is,
 * while a service intent is run through RateService or SurveyService and the activity that service
 * starts is returned. State is seeded and checked through the "APP_PREFS" preferences.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    private Application app;
    private SharedPreferences prefs;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Robolectric builds a new application for each test, so these preferences start empty in
        // every test.
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /** Sends the alarm's broadcast and runs the service that it starts. */
    private void fireAlarm() {
        app.sendBroadcast(shadowOf(AlarmService.createPendingIntent(app)).getSavedIntent());
        // The broadcast is only delivered when the main looper runs, so without this idle no
        // service would have been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the intent service is
        // built here and handleIntent runs synchronously.
        Robolectric.buildIntentService(AlarmService.class, service).create().handleIntent();
    }

    /** Taps the notification: starts its service or activity, and returns the screen it opens. */
    private Intent tap(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // A notification whose pending intent targets an activity, such as the font one, needs no
        // service step.
        if (shadowOf(notification.contentIntent).isActivity()) {
            return intent;
        }
        // Any component other than RateService is treated as SurveyService.
        Class<? extends android.app.IntentService> service = RateService.class.getName()
                .equals(intent.getComponent().getClassName()) ? RateService.class : SurveyService.class;
        Robolectric.buildIntentService(service, intent).create().handleIntent();
        Intent screen = shadowOf(app).getNextStartedActivity();
        // The mask checks only that FLAG_ACTIVITY_NEW_TASK is set, allowing other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return screen;
    }

    @Test
    public void alarmPostsTheRateNotificationTwiceThenSurveyOrFontEachOpeningItsScreen() {
        prefs.edit().putLong("alarm", 1000L).apply();
        fireAlarm();
        // The stored time moves on by 80 hours from the seeded value: 1000 + 288,000,000 ms =
        // 288,001,000.
        assertEquals(1000L + 80 * 3600 * 1000L, prefs.getLong("alarm", 0));
        assertEquals(RateActivity_.class.getName(), tap(notifications.getNotification(1111)).getComponent().getClassName());
        // Clearing between firings makes the next size check count only what that firing posted.
        manager.cancelAll();
        fireAlarm();
        assertEquals(1, notifications.size());
        assertNotNull(notifications.getNotification(1111));
        manager.cancelAll();

        // Which of 2222 (survey) and 3333 (font) a firing posts can vary, so the alarm is fired up
        // to 100 times until both have appeared; each round also checks that the rate notification
        // is not posted again.
        for (int i = 0; i < 100 && (notifications.getNotification(2222) == null || notifications.getNotification(3333) == null); i++) {
            fireAlarm();
            assertNull(notifications.getNotification(1111));
        }
        // sameAs compares pixels, since the notification holds its own bitmap rather than the
        // drawable's.
        Bitmap surveyIcon = ((BitmapDrawable) app.getDrawable(R.drawable.ic_stat_survey)).getBitmap();
        assertTrue(surveyIcon.sameAs(notifications.getNotification(2222).getLargeIcon().getBitmap()));
        assertEquals(SurveyActivity_.class.getName(), tap(notifications.getNotification(2222)).getComponent().getClassName());
        assertEquals(ShortcutActivity.class.getName(), tap(notifications.getNotification(3333)).getComponent().getClassName());
    }

    @Test
    public void noNotificationIsPostedWhenNotificationsAreOff() {
        prefs.edit().putBoolean("SettingsNotifications", false).apply();
        fireAlarm();
        // The second firing has both switches set, and neither firing may post anything, yet
        // "alarm" must still be stored.
        prefs.edit().putBoolean("dont_show_again", true).apply();
        fireAlarm();
        assertEquals(0, notifications.size());
        assertTrue(prefs.contains("alarm"));
    }
}

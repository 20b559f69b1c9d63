/*
 * Schedules and shows the app's periodic reminder notifications. When an intent arrives, the
 * service moves a stored "alarm" time forward by 80 hours. It then shows a rating notification on
 * the first two runs unless that is turned off, and afterwards a survey or a font notification
 * chosen at random. The two static helpers build and probe the same broadcast PendingIntent to
 * AlarmReceiver, so their intent and request code must stay identical.
 */
package com.dorvivio.android.font.free;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorvivio.android.font.free.receivers.AlarmReceiver;

import java.util.Calendar;
import java.util.Random;

public class AlarmService extends IntentService {

    public AlarmService() {
        super("AlarmService");
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
     * replace its extras rather than adding a new one.
     */
    public static PendingIntent createPendingIntent(Context context){
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context.getApplicationContext(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating, so this reports whether a matching
     * PendingIntent (AlarmReceiver, request code 0) exists, not whether it will fire.
     */
    public static boolean isAlarmSet(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        return (PendingIntent.getBroadcast(context.getApplicationContext(),
                    0, intent, PendingIntent.FLAG_NO_CREATE) != null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        NotificationHelper notificationHelper = new NotificationHelper(
                this.getApplicationContext());

        SharedPreferences prefs = getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The line above supplies now as the fallback. With nothing stored, the saved value
        // becomes now plus 80 hours; with T stored, it becomes T plus 80 hours.
        calendar.setTimeInMillis(prefs.getLong("alarm", calendar.getTimeInMillis()));
        calendar.add(Calendar.HOUR, 80);
        editor.putLong("alarm", calendar.getTimeInMillis());
        editor.commit();

        // The counter goes from 0 to 1 to 2 over two runs, so at most two rating notifications
        // show before the else branch takes over.
        if(!prefs.getBoolean("dont_show_again", false)
                && prefs.getInt("rating_notification", 0) < 2) {
            prefs.edit().putInt("rating_notification", prefs.getInt("rating_notification", 0) + 1).apply();
            notificationHelper.showRateNotification();
        } else {

            // nextInt(4) yields 0 to 3, so a survey shows on about one run in four.
            boolean sendSurvey = new Random().nextInt(4) == 0;
            if(sendSurvey){
                notificationHelper.showSurveyNotification();
            }else{
                notificationHelper.showFontNotification();
            }
        }

    }

}

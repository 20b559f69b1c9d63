/*
 * Builds and posts three kinds of notification (rate, survey and font), and each one opens its own
 * component when tapped. Every show method follows the same steps: get the pending intent,
 * recreate it on API 19, set the icons, title and text, then post only if "SettingsNotifications"
 * in "APP_PREFS" is on, which it is by default. Each kind uses a fixed notification id (1111,
 * 2222, 3333) and a fixed request code (111, 222, 333). Showing the same kind again therefore
 * replaces the earlier notification rather than adding a second one.
 */
package com.dorvivio.android.font.free;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorvivio.android.font.free.emoji.color.ios.R;

public class NotificationHelper {

    private Context context;

    /**
     * Opened once in the constructor and read at each show call, so a changed notification setting
     * applies from the next call.
     */
    private SharedPreferences prefs;

    public NotificationHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
    }

    public void showRateNotification() {
        PendingIntent pendingIntent = rateIntent();

        // On API 19 the pending intent is cancelled and created again
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            pendingIntent.cancel();
            pendingIntent = rateIntent();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.ic_stat_rating);
        // The large icon reuses the small icon's drawable. The cast requires that drawable to be a
        // BitmapDrawable, or a ClassCastException is thrown.
        notificationBuilder.setLargeIcon(((BitmapDrawable) context.getResources().
                getDrawable(R.drawable.ic_stat_rating)).getBitmap());
        notificationBuilder.setContentTitle(context.getString(R.string.notif_rate_title));
        // The app name fills the format argument of the text string.
        notificationBuilder.setContentText(context.getString(R.string.notif_rate_text,
                context.getString(R.string.app_name)));

        // Auto-cancel removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        // The notification is fully built before this check, but nothing is posted when the user
        // has turned notifications off.
        if (prefs.getBoolean("SettingsNotifications", true)) {
            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(1111, notificationBuilder.build());
        }
    }

    /**
     * FLAG_UPDATE_CURRENT keeps one pending intent for request code 111 and updates it in place
     * instead of adding another. A tap starts RateService rather than an activity.
     */
    private PendingIntent rateIntent() {
        return PendingIntent.getService(context, 111,
                new Intent(context, RateService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void showSurveyNotification() {
        PendingIntent pendingIntent = surveyIntent();

        // On API 19 the pending intent is cancelled and created again
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            pendingIntent.cancel();
            pendingIntent = surveyIntent();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.ic_stat_survey);
        notificationBuilder.setLargeIcon(((BitmapDrawable) context.getResources().
                getDrawable(R.drawable.ic_stat_survey)).getBitmap());
        notificationBuilder.setContentTitle(context.getString(R.string.notif_survey_title));
        notificationBuilder.setContentText(context.getString(R.string.notif_survey_text,
                context.getString(R.string.app_name)));

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        if (prefs.getBoolean("SettingsNotifications", true)) {
            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(2222, notificationBuilder.build());
        }
    }

    private PendingIntent surveyIntent() {
        return PendingIntent.getService(context, 222,
                new Intent(context, SurveyService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void showFontNotification() {
        PendingIntent pendingIntent = shortcutIntent();

        // On API 19 the pending intent is cancelled and created again
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            pendingIntent.cancel();
            pendingIntent = shortcutIntent();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.ic_stat_font);
        notificationBuilder.setLargeIcon(((BitmapDrawable) context.getResources().
                getDrawable(R.drawable.ic_stat_font)).getBitmap());
        notificationBuilder.setContentTitle(context.getString(R.string.notif_font_title));
        // Unlike the rate and survey texts, this string takes no app-name argument.
        notificationBuilder.setContentText(context.getString(R.string.notif_font_text));

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        if (prefs.getBoolean("SettingsNotifications", true)) {
            NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(3333, notificationBuilder.build());
        }
    }

    /**
     * The rate and survey intents start services, but this one launches ShortcutActivity on tap.
     */
    private PendingIntent shortcutIntent() {
        return PendingIntent.getActivity(context, 333,
                new Intent(context, ShortcutActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}

/*
 * Opens the rate screen directly and checks its dialog. OK with no stars shows a toast and a new
 * dialog, one to four stars thank the user, five stars open the app's market page, and Cancel just
 * finishes. A screen counts as rated when APP_PREFS holds dont_show_again as true, read with a
 * default of false.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    /**
     * Set by open(), so that rated() and the assertions can reach the screen.
     */
    private Activity activity;

    private AlertDialog open() throws Exception {
        activity = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RateActivity_.class), RateActivity_.class);
        // The rate dialog is shown during setup, so it is the latest dialog right after the screen
        // opens.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Chooses the stars and taps OK; returns the toast that follows, if any. */
    private String rate(AlertDialog dialog, int stars) {
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the toast and any new dialog or started activity
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean rated() {
        return activity.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getBoolean("dont_show_again", false);
    }

    @Test
    public void noStarsAsksAgainAndOneToFourStarsThank() throws Exception {
        AlertDialog dialog = open();
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Rate Color Emoji Font", title.getText().toString());
        // Zero stars: a prompt toast, a fresh dialog replacing the old one, and nothing stored.
        assertEquals("Please choose the stars first.", rate(dialog, 0));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertFalse(rated());

        assertEquals("Thanks for your rating!", rate(again, 4));
        assertTrue(rated());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveStarsOpenTheMarketPage() throws Exception {
        rate(open(), 5);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), String.valueOf(market.getData()));
        assertTrue(rated());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelFinishesWithoutRating() throws Exception {
        // Cancel finishes the screen without storing the flag, so the app can ask again later.
        open().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(rated());
    }
}

/*
 * Shows a non-cancelable rating dialog as soon as the activity is created, and finishes the
 * activity once the user decides. Cancel just closes it, and OK with zero stars shows a hint and
 * opens the dialog again. Five stars opens the store listing, while one to four stars thanks the
 * user. Any non-zero rating stores "dont_show_again" in "APP_PREFS".
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.dorvivio.android.font.free.emoji.color.ios.R;

public class RateDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRateDialog();
    }

    public void showRateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        // Back presses and outside touches can't dismiss the dialog, so only its two buttons end
        // it.
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.rate_title, getString(R.string.app_name)));

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.dialog_rate, null);
        final RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.ratingBar);
        dialog.setView(layout);

        dialog.setNegativeButton(R.string.rate_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ratingBar.getRating() > 0) {
                    // For example, 5.0 opens the market page, while 4.5 or 3 takes the thank-you
                    // branch.
                    if (ratingBar.getRating() == 5) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                                    "market://details?id=%s", getPackageName())));
                            // NEW_TASK lets the store open in its own task. If no app handles the
                            // market URI, startActivity throws and an error toast appears instead.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception ex) {
                            showToast(R.string.main_error);
                        }
                    } else {
                        showToast(R.string.rate_toast_stars_thanks);
                        finish();
                    }

                    SharedPreferences preferences = getSharedPreferences("APP_PREFS", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Saved after both the five-star and the lower-rating branches, even when
                    // opening the store failed.
                    editor.putBoolean("dont_show_again", true);
                    editor.apply();

                    finish();
                } else {
                    showToast(R.string.rate_toast_stars);
                    // A new dialog is built and shown in place of the one just dismissed, and the
                    // activity stays open.
                    showRateDialog();
                }
            }
        });

        dialog.create().show();
    }

    protected void showToast(int message) {
        Toast.makeText(RateDialogActivity.this, message, Toast.LENGTH_SHORT).show();
    }

}

/*
 * Short-lived screen that shows a splash dialog on creation. When the dialog reports completion
 * through onFinish, it opens a font settings screen, and this screen closes itself on the next
 * resume. Saved state always carries AdShown true, so a recreated instance finishes at once
 * instead of showing the splash again.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.dorvivio.android.font.free.callback.FinishCallback;
import com.dorvivio.android.font.free.emoji.color.ios.R;

import java.lang.ref.WeakReference;

public class ShortcutActivity extends Activity implements FinishCallback {

    private boolean adShown;
    /**
     * Held weakly; onFinish treats a cleared reference like a finishing activity and stops there.
     */
    private WeakReference<Activity> activityRef;
    private SplashDialog splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityRef = new WeakReference<Activity>(this);
        if (savedInstanceState != null && savedInstanceState.getBoolean("AdShown", false)) {
            finish();
            return;
        }

        splash = new SplashDialog(this, getString(R.string.interstitial_shortcut));
        splash.show();
    }

    @Override
    protected void onDestroy() {
        // splash stays null when onCreate returned early. Dismissing it here keeps the dialog
        // window from outliving the activity.
        if (splash != null) {
            splash.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written unconditionally, so any save, even one before the splash completes, makes the
        // recreated screen finish at once.
        outState.putBoolean("AdShown", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adShown is set in onFinish, so returning from the opened settings screen closes this
        // one.
        if (adShown) {
            finish();
        }
    }

    @Override
    public void onFinish() {
        // Set before the check below, so the next resume finishes this activity even when no
        // settings screen was opened.
        adShown = true;
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        // Try the font settings screen first, then the easy settings font screen, then display settings
        try {
            Intent intent = new Intent();
            // If a named class is not installed, startActivity throws and the next fallback is
            // tried; the final general display-settings launch has no guard.
            intent.setClassName("com.android.settings", "com.android.settings.flipfont.FontListProgressActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.sec.android.easysettings", "com.sec.android.easysettings.font.FontSetting");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }
}

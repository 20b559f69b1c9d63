package com.dorvivio.android.font.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Starts screens as the launcher and the system do, and reads what they show and start. */
final class Screens {

    private Screens() {
    }

    /** The manifest's launcher activity, started with the launcher's intent. */
    static Activity launchHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The home screen, fed by stubs/cdn/ less the failing files, once its splash has gone. */
    static Activity homeAfterSplash(String... failing) throws Exception {
        CdnServer.serve(failing);
        Activity home = launchHome();
        finishSplash();
        return home;
    }

    /** Lets the splash load its interstitial, which the stand-in answers with "no fill". */
    static void finishSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The next started activity whose component or data names the target, skipping others. */
    static Intent started(String target) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
             intent = shadowOf(app).getNextStartedActivity()) {
            if (String.valueOf(intent.getComponent()).contains(target) || String.valueOf(intent.getData()).equals(target)) {
                return intent;
            }
        }
        return null;
    }

    /** The bundled font that the view's typeface was made from. */
    static String font(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    /**
     * Starts the activity that the intent names, as the system would. FileProvider keeps the
     * files dir it first saw, and each test has a files dir of its own, so that is forgotten.
     */
    static <T extends Activity> T open(Intent intent, Class<T> activity) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}

/*
 * Checks the shortcut's activity. It shows the splash, starts the system font picker only after
 * the splash has closed, and finishes when the user comes back to it. A recreated instance
 * finishes at once, and the picker is still started after the half-second idle.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

    private static final String FLIPFONT = "com.android.settings.flipfont.FontListProgressActivity";

    @Test
    public void splashThenFontSettingsAndReturningCloses() {
        ActivityController<ShortcutActivity> controller = Robolectric.buildActivity(ShortcutActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing may be started while the splash is up.
        assertNull(Screens.started(FLIPFONT));
        Screens.finishSplash();
        assertNotNull(Screens.started(FLIPFONT));
        assertFalse(controller.get().isFinishing());
        // Leaving for the picker and coming back through restart and resume makes the activity
        // finish.
        controller.pause().stop().restart().start().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aRecreatedInstanceClosesAtOnceWithTheSplashGoneAndFontSettingsStillOpen() {
        ActivityController<ShortcutActivity> controller = Robolectric.buildActivity(ShortcutActivity.class).setup();
        Dialog splash = ShadowDialog.getLatestDialog();
        controller.recreate();
        assertFalse(splash.isShowing());
        assertTrue(controller.get().isFinishing());
        // The latest dialog is still the old splash, so the new instance shows no splash of its
        // own.
        assertSame(splash, ShadowDialog.getLatestDialog());
        Screens.finishSplash();
        assertNotNull(Screens.started(FLIPFONT));
    }
}

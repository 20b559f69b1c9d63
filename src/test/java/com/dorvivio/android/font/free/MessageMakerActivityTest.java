/*
 * Opens the message maker from the home menu, sets the text, font, size, colours and alignment,
 * and checks each one on the preview. It then shares the message as a PNG through a chooser.
 * sharedPng reads the share intent and checks that its uri points at a non-empty PNG in the app's
 * files dir.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MessageMakerActivityTest {

    /** The PNG behind a shared content uri, after checking that the chooser offers it. */
    static File sharedPng(Activity activity) {
        // The share must be the next started activity: a chooser wrapping an intent that carries
        // the PNG as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + activity.getPackageName() + ".files/files/", stream.toString().replace(stream.getLastPathSegment(), ""));
        File png = new File(activity.getFilesDir(), stream.getLastPathSegment());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
        return png;
    }

    @Test
    public void messageTakesTheChosenFontSizeColoursAndAlignmentAndSharesAsPng() throws Exception {
        Activity home = Screens.homeAfterSplash();
        shadowOf(home).clickMenuItem(R.id.action_message);
        // Opens the maker with the exact intent the menu started, so it receives that intent's
        // extras.
        Activity maker = Screens.open(Screens.started(MessageMakerActivity_.class.getName()), MessageMakerActivity_.class);
        Spinner fonts = maker.findViewById(R.id.fontSpinner);
        // The font spinner is filled later, and it must hold three fonts before one is chosen.
        CdnServer.idleUntil(() -> fonts.getAdapter() != null && fonts.getAdapter().getCount() == 3);

        TextView preview = maker.findViewById(R.id.text);
        ((EditText) maker.findViewById(R.id.editText)).setText("Hello 😀");
        assertEquals("Hello 😀", preview.getText().toString());
        fonts.setSelection(2);
        // Position 2 must load DejaVuSerif; the wait allows for the typeface being applied after
        // the selection.
        CdnServer.idleUntil(() -> preview.getTypeface() != null && Screens.font(preview).equals("fonts/DejaVuSerif.ttf"));
        ((Spinner) maker.findViewById(R.id.sizeSpinner)).setSelection(3);
        // Size position 3 is 48 sp, so the expected pixel size is 48 × scaledDensity, for example
        // 48.0 at a density of 1.0.
        CdnServer.idleUntil(() -> preview.getTextSize() == 48 * maker.getResources().getDisplayMetrics().scaledDensity);
        maker.findViewById(R.id.textColor).performClick();
        assertEquals(Color.RED, preview.getCurrentTextColor());
        maker.findViewById(R.id.backgroundColor).performClick();
        assertEquals(Color.YELLOW, ((ColorDrawable) maker.findViewById(R.id.content).getBackground()).getColor());
        Button justify = maker.findViewById(R.id.textJust);
        // After the first click the text is centred and the label reads Center; after the third
        // click the label reads Left.
        justify.performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("Center", justify.getText().toString());
        justify.performClick();
        justify.performClick();
        assertEquals("Left", justify.getText().toString());

        maker.findViewById(R.id.share).performClick();
        sharedPng(maker);
    }
}

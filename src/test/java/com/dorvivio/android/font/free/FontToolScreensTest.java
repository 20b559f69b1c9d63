/*
 * The tests cover four font tool screens: the sample screen, the code point browser, the feature
 * graphic and the icon maker. open launches a screen and waits until its R.id.layout view has been
 * measured, or until the screen has no such view. That wait comes first because the share captures
 * and the margin checks depend on real view sizes. Fonts are checked by asset path through
 * Screens.font, and text sizes are read back in sp so that the expected values do not depend on
 * screen density.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FontToolScreensTest {

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Screens.open(new Intent(RuntimeEnvironment.getApplication(), screen), screen);
        // A null layout ends the wait at once; otherwise a width above 0 shows that a layout pass
        // has run.
        CdnServer.idleUntil(() -> activity.findViewById(R.id.layout) == null || activity.findViewById(R.id.layout).getWidth() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static float sp(TextView view) {
        // Pixel size divided by scaledDensity, as IconActivity.toSp does, so 100 sp reads back as
        // 100 at any density.
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void tappingTheUppercaseSampleGivesAllSevenTheNextFont() throws Exception {
        ScreenActivity_ screen = open(ScreenActivity_.class);
        int[] samples = {R.id.lower, R.id.upper, R.id.numbers, R.id.medText, R.id.medText2, R.id.bigText, R.id.bigText2};
        // Three bundled fonts in asset folder order; the fourth tap wraps back to the first.
        String[] fonts = {"DejaVuSans", "DejaVuSansMono", "DejaVuSerif", "DejaVuSans"};
        for (String font : fonts) {
            // Only the uppercase sample is tapped, yet all seven samples must show the new font.
            screen.findViewById(R.id.upper).performClick();
            for (int sample : samples) {
                assertEquals("fonts/" + font + ".ttf", Screens.font((TextView) screen.findViewById(sample)));
            }
        }
    }

    @Test
    public void emojiBrowserWalksCodePointsSavesGlyphsAndJumps() throws Exception {
        LetterActivity_ letter = open(LetterActivity_.class);
        letter.findViewById(R.id.layout).performClick();
        assertEquals("DejaVuSans.ttf", text(letter, R.id.font));
        // The first layout tap starts the walk at code point 32, stored under "Char".
        assertEquals(32, letter.getPreferences(Context.MODE_PRIVATE).getInt("Char", 0));
        letter.findViewById(R.id.letterLayout).performClick();
        // A tap on the glyph moves one code point, 32 to 33, shown in hex as 0021.
        assertEquals("33", text(letter, R.id.index_int));
        assertEquals("0021", text(letter, R.id.index_hex));

        letter.findViewById(R.id.button).performClick();
        // The save completes only after the looper runs; it writes Pictures/Color<font
        // name>/<hex>.png and then advances to 34.
        shadowOf(Looper.getMainLooper()).idle();
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ColorDejaVuSans/0021.png");
        assertTrue(png.length() > 0);
        assertEquals("34", text(letter, R.id.index_int));

        EditText codePoint = (EditText) letter.findViewById(R.id.char_int);
        // 8618 is 0x21aa: 2×4096 + 1×256 + 10×16 + 10.
        codePoint.setText("8618");
        letter.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21aa", text(letter, R.id.index_hex));
        letter.findViewById(R.id.letterLayout).performClick();
        // The step from 8618 lands on 8986 (0x231a), not on 8619.
        assertEquals("8986", text(letter, R.id.index_int));
        assertEquals("231a", text(letter, R.id.index_hex));
        // Past 8600 the walk saves and moves on by itself; a typed code point ends it there.
        codePoint.setText("40");
        // The walk runs through posted steps, so the looper is idled until the typed value shows.
        CdnServer.idleUntil(() -> text(letter, R.id.index_int).equals("40"));
    }

    @Test
    public void featureGraphicChangesFontGrowsTextAndSharesAPng() throws Exception {
        FeatureActivity_ feature = open(FeatureActivity_.class);
        TextView text = (TextView) feature.findViewById(R.id.featureText);
        feature.findViewById(R.id.layout).performClick();
        assertEquals("fonts/DejaVuSans.ttf", Screens.font(text));
        feature.findViewById(R.id.iconText1).performClick();
        // One tap grows the text by 15 sp, from 85 to 100.
        assertEquals(100f, sp(text), 0.01f);
        text.setTextSize(190);
        feature.findViewById(R.id.iconText1).performClick();
        // 190 + 15 = 205 passes 200, so the size wraps to 85.
        assertEquals(85f, sp(text), 0.01f);
        feature.findViewById(R.id.button).performClick();
        // The shared file is named after the screen, here feature.png.
        assertEquals("feature.png", MessageMakerActivityTest.sharedPng(feature).getName());
    }

    @Test
    public void iconMakerChangesFontSizesScrollsAndSharesAPng() throws Exception {
        IconActivity_ icon = open(IconActivity_.class);
        int[] texts = {R.id.iconText1, R.id.iconText2, R.id.iconText3};
        // A tap on the layout gives all three texts the first font; each text's own tap grows only
        // that text.
        icon.findViewById(R.id.layout).performClick();
        for (int id : texts) {
            TextView text = (TextView) icon.findViewById(id);
            assertEquals("fonts/DejaVuSans.ttf", Screens.font(text));
            text.performClick();
            assertEquals(100f, sp(text), 0.01f);
        }
        TextView second = (TextView) icon.findViewById(R.id.iconText2);
        icon.findViewById(R.id.content).performClick();
        // Compared through dpToPx rather than a fixed pixel count, so the check holds at any xdpi.
        assertEquals(icon.dpToPx(-15), ((LinearLayout.LayoutParams) second.getLayoutParams()).topMargin);
        icon.findViewById(R.id.button).performClick();
        assertEquals("icon.png", MessageMakerActivityTest.sharedPng(icon).getName());
    }

    /** Drawn text grows with its size only in native graphics; the screen is a phone's. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void shareButtonStaysOnScreenWhileTheTextsGrow() throws Exception {
        FeatureActivity_ feature = open(FeatureActivity_.class);
        IconActivity_ icon = open(IconActivity_.class);
        // Four rounds take each text from 85 through 100, 115 and 130 to 145 sp.
        for (int tap = 0; tap < 4; tap++) {
            feature.findViewById(R.id.iconText1).performClick();
            for (int id : new int[] {R.id.iconText1, R.id.iconText2, R.id.iconText3}) {
                icon.findViewById(id).performClick();
            }
        }
        // Runs the relayout after the size changes, so the heights below are measured values.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity activity : new Activity[] {feature, icon}) {
            View share = activity.findViewById(R.id.button);
            // The grown texts must not squeeze the share button below its minimum height or to
            // zero.
            assertTrue(share.getHeight() > 0 && share.getHeight() >= share.getMinimumHeight());
        }
    }
}

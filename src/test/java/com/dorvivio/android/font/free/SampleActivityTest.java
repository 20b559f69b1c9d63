/*
 * Opens the sample list from the home screen. It checks that the list shows one row per bundled
 * font with the typed text, and that the rows follow the size spinner and the invert button.
 * Tapping a row must start the system font picker.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    /**
     * getChildAt counts laid-out rows, so the index equals the adapter position only while the
     * list is at its top, which holds here since all three rows are shown.
     */
    private static TextView row(ListView list, int position) {
        return (TextView) list.getChildAt(position);
    }

    @Test
    public void listsEveryFontWithTheTypedTextAndATappedFontOpensFontSettings() throws Exception {
        Activity home = Screens.homeAfterSplash();
        home.findViewById(R.id.sample).performClick();
        Activity sample = Screens.open(Screens.started(SampleActivity_.class.getName()), SampleActivity_.class);
        ListView list = sample.findViewById(R.id.list);
        // Waits until all three rows are laid out, not just present in the adapter.
        CdnServer.idleUntil(() -> list.getChildCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(sample.getString(R.string.sample_text), row(list, 0).getText().toString());
        assertEquals("fonts/DejaVuSansMono.ttf", Screens.font(row(list, 1)));

        ((EditText) sample.findViewById(R.id.editText)).setText("Hi 😀");
        // Typed text replaces the sample text in every row; the first and last rows are checked.
        CdnServer.idleUntil(() -> row(list, 0).getText().toString().equals("Hi 😀"));
        assertEquals("Hi 😀", row(list, 2).getText().toString());
        ((Spinner) sample.findViewById(R.id.sizeSpinner)).setSelection(3);
        // Size position 3 is 48 sp, which is 48 × scaledDensity pixels.
        float size = 48 * sample.getResources().getDisplayMetrics().scaledDensity;
        CdnServer.idleUntil(() -> row(list, 1).getTextSize() == size);
        assertEquals(Color.BLACK, row(list, 0).getCurrentTextColor());
        // Invert must switch the rows to white text on a black background.
        sample.findViewById(R.id.invert).performClick();
        CdnServer.idleUntil(() -> row(list, 0).getCurrentTextColor() == Color.WHITE);
        assertEquals(Color.BLACK, ((ColorDrawable) sample.findViewById(R.id.background).getBackground()).getColor());

        list.performItemClick(row(list, 2), 2, 2);
        assertNotNull(Screens.started("com.android.settings.flipfont.FontListProgressActivity"));
    }
}

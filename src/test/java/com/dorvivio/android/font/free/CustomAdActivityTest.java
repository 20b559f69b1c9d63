/*
 * The tests open CustomAdActivity_ through its intent builder, with any of the image, packageName,
 * asin and background extras. CdnServer supplies the ad image from the local stubs. Each test
 * checks which of the two image views shows, the background colour, and what a tap starts, and
 * requires the activity to be finishing afterwards.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomAdActivityTest {

    private static Activity open(CustomAdActivity_.IntentBuilder builder) throws Exception {
        // The builder's get() yields the plain intent that Screens.open launches.
        return Screens.open(builder.get(), CustomAdActivity_.class);
    }

    @Test
    public void showsTheImageOnItsColourAndOpensThePackagesMarketPage() throws Exception {
        // Replaces the Volley singleton's network first, so the image url below is read from
        // stubs/cdn/ads/comic.png.
        CdnServer.serve();
        Activity ad = open(CustomAdActivity_.intent(RuntimeEnvironment.getApplication())
                .image(CdnServer.BASE + "ads/comic.png").packageName("com.example.font.comic").background("#FFEB3B"));
        // The image arrives asynchronously through Volley, so the visibility checks wait until the
        // view holds a drawable.
        CdnServer.idleUntil(() -> ((ImageView) ad.findViewById(R.id.ad)).getDrawable() != null);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.image).getVisibility());
        assertEquals(Color.parseColor("#FFEB3B"), ((ColorDrawable) ad.findViewById(R.id.layout).getBackground()).getColor());
        ad.findViewById(R.id.ad).performClick();
        // With no asin the market branch is taken, using the packageName extra in the details url.
        assertEquals("market://details?id=com.example.font.comic", String.valueOf(shadowOf(ad).getNextStartedActivity().getData()));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withoutExtrasShowsThePlaceholderThatOpensTheFontStore() throws Exception {
        // No CdnServer is needed here: with no image url and no asin, the placeholder path makes
        // no network request.
        Activity ad = open(CustomAdActivity_.intent(RuntimeEnvironment.getApplication()));
        ImageView placeholder = ad.findViewById(R.id.image);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad).getVisibility());
        assertEquals(R.drawable.htc, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
        placeholder.performClick();
        Intent market = shadowOf(ad).getNextStartedActivity();
        // With no packageName extra, openStorePage falls back to the cn.moppo.fontstore id.
        assertEquals("market://details?id=cn.moppo.fontstore", String.valueOf(market.getData()));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void anAsinOpensTheAmazonPageInsteadOfTheMarket() throws Exception {
        CdnServer.serve();
        Activity ad = open(CustomAdActivity_.intent(RuntimeEnvironment.getApplication())
                .image(CdnServer.BASE + "ads/keyboard.png").asin("B000FONTS1").background("#8BC34A"));
        ad.findViewById(R.id.ad).performClick();
        // An asin sends the tap to the Associates link service instead of an activity intent, so
        // nothing is recorded as started; the activity still finishes.
        assertNull(shadowOf(ad).getNextStartedActivity());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void closeFinishes() throws Exception {
        Activity ad = open(CustomAdActivity_.intent(RuntimeEnvironment.getApplication()));
        // The close view only finishes; no activity is started.
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
    }
}

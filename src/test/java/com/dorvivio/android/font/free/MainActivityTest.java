/*
 * Drives the launcher screen under Robolectric. Each test calls CdnServer.serve, either directly
 * or through Screens.homeAfterSplash, then starts the launcher activity through Screens. The tests
 * then check the views, the values stored in APP_PREFS, the broadcasts, the alarms, the dialogs
 * and the activities started. Screens.started drains the queue of started activities up to the
 * first match, so assertions on started intents must follow the order in which the app starts
 * them. The default locale is pinned to the US for every test and restored afterwards.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;
import com.dorvivio.android.font.free.fragments.SuggestionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String MARKET = "market://details?id=";

    private Application app;
    /**
     * Opened on the same APP_PREFS file and mode the app uses. Assertions therefore read what the
     * app wrote, and tests can seed values such as the suggestion timestamp or the rated flag.
     */
    private SharedPreferences prefs;
    /**
     * Default locale captured at setup and put back in tearDown, so a test that switches to France
     * does not carry that into the next test.
     */
    private Locale locale;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        locale = Locale.getDefault();
        // Suggestions and ads depend on the locale, so each test starts from the US; the grid test
        // moves to France itself.
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Counts the launcher's INSTALL_SHORTCUT broadcasts sent so far; a repeated launch must leave
     * this count at one.
     */
    private long shortcutBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    @Test
    public void launchShowsSplashThenHomeAndSetsUpOnce() throws Exception {
        CdnServer.serve();
        Activity home = Screens.launchHome();
        assertTrue(home instanceof MainActivity_);
        // The splash must already be showing right after the launch, before the main looper is
        // advanced.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        // Advancing the main looper by half a second must be enough for the splash to close.
        Screens.finishSplash();
        assertFalse(splash.isShowing());

        assertNotNull(home.findViewById(R.id.grid));
        assertNotNull(home.findViewById(R.id.support));
        assertNotNull(home.findViewById(R.id.sample));
        // The first launch records version 1; the default of -1 makes a missing key fail rather
        // than pass.
        assertEquals(1, prefs.getInt("FIRST_INSTALL VERSION", -1));
        // The shortcut install must be the first broadcast the app sends, and its inner intent
        // must open ShortcutActivity.
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("Change My Font", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortcutActivity.class.getName(), target.getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // One repeating alarm with an interval of 8 × 24 × 3600 × 1000 = 691,200,000 ms, which is
        // eight days.
        assertEquals(8 * 24 * 3600 * 1000L, shadowOf(alarms).peekNextScheduledAlarm().interval);

        // Waits for the first suggestion icon to get its image, so the dump below includes it.
        firstIcon(home.findViewById(R.id.grid));
        // Dumps the visible view tree to standard output for reading the layout; it asserts
        // nothing.
        System.out.println("Screen of " + home.getClass().getSimpleName() + ":");
        print(home.getWindow().getDecorView(), "  ");

        // A second launch goes through setup again. The counts below must stay at one, so the
        // shortcut and the alarm are not added twice.
        Screens.launchHome();
        Screens.finishSplash();
        assertEquals(1, shortcutBroadcasts());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void rotatingDuringTheSplashClosesItAndShowsNoOther() throws Exception {
        CdnServer.serve();
        // setup() takes the activity through create, start and resume, which is where the splash
        // appears.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        Dialog splash = ShadowDialog.getLatestDialog();
        // Recreating the activity destroys the old instance, as a rotation does. The splash must
        // then be dismissed, and because the latest dialog is still the old one, no second splash
        // was shown.
        controller.recreate();
        assertFalse(splash.isShowing());
        assertSame(splash, ShadowDialog.getLatestDialog());
    }

    /**
     * Prints one line for each visible view that has an id, text or an image, indenting two more
     * spaces per level. An invisible or gone view hides its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id hold View.NO_ID (-1), and looking that up by name would throw, so
        // these views get an empty id instead.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        text += view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " (image)" : "";
        // Layout-only views with neither an id nor content print nothing, but their children are
        // still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** The first suggestion cell's icon, once its image has arrived. */
    private static ImageView firstIcon(GridView grid) throws Exception {
        // The child count is checked first, so getChildAt(0) is never null when its icon is looked
        // up.
        CdnServer.idleUntil(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.icon)).getDrawable() != null);
        return grid.getChildAt(0).findViewById(R.id.icon);
    }

    /**
     * Returns the package names of all adapter items, joined by single spaces; an empty adapter
     * gives an empty string.
     */
    private static String suggestions(GridView grid) {
        StringBuilder packages = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            packages.append(((SuggestionItem) grid.getAdapter().getItem(i)).getPackageName()).append(' ');
        }
        return packages.toString().trim();
    }

    @Test
    public void gridShowsTheLanguagesSuggestionsCachedForADayAndOpensTheirMarketPage() throws Exception {
        CdnServer cdn = CdnServer.serve();
        GridView grid = Screens.launchHome().findViewById(R.id.grid);
        Screens.finishSplash();
        // The adapter fills only after the suggestions arrive, so the test waits for a non-empty
        // count before reading it.
        CdnServer.idleUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals("com.example.font.comic com.example.font.script", suggestions(grid));
        // stubs/cdn/icons/comic.png, not ads/comic.png.
        assertEquals(Color.parseColor("#CDDC39"), ((BitmapDrawable) firstIcon(grid).getDrawable()).getBitmap().getPixel(0, 0));
        // Clicks position 1, the second suggestion, without passing a view. That must start the
        // market page for com.example.font.script, which Screens.started finds by the intent's
        // data.
        grid.performItemClick(null, 1, 1);
        assertNotNull(Screens.started(MARKET + "com.example.font.script"));

        // Snapshot of the requests recorded so far; only the requests made by the next launch are
        // checked.
        int asked = cdn.asked.size();
        GridView cached = Screens.launchHome().findViewById(R.id.grid);
        Screens.finishSplash();
        // Waits until the second launch has made at least one request, so it has had its chance to
        // ask for suggestions.
        CdnServer.idleUntil(() -> cdn.asked.size() > asked);
        assertEquals("com.example.font.comic com.example.font.script", suggestions(cached));
        // None of the new request strings may contain "suggest", so the list shown came from the
        // cached copy.
        assertFalse(cdn.asked.subList(asked, cdn.asked.size()).toString().contains("suggest"));

        Locale.setDefault(Locale.FRANCE);
        // Backdates the cache by 25 × 3600 × 1000 = 90,000,000 ms, one hour past a day. With the
        // French locale also set, the next launch must show the French list.
        prefs.edit().putLong("Timestamp", System.currentTimeMillis() - 25 * 3600 * 1000L).apply();
        GridView french = Screens.launchHome().findViewById(R.id.grid);
        Screens.finishSplash();
        CdnServer.idleUntil(() -> french.getAdapter().getCount() > 0);
        assertEquals("com.example.font.bold com.example.font.round", suggestions(french));
    }

    @Test
    public void houseAdIsStoredForBackAndTheUsAsinAdOpensAfterTheSplash() throws Exception {
        CdnServer.serve();
        Activity home = Screens.launchHome();
        // Waits until the house ad's package is stored, which happens before the splash has
        // closed.
        CdnServer.idleUntil(() -> prefs.contains("HousePackage"));
        String housePackage = prefs.getString("HousePackage", null);
        // The house ad must be one of the two suggested packages.
        assertTrue(housePackage.equals("com.example.font.comic") || housePackage.equals("com.example.font.script"));
        // substring(17) drops the 17 characters of com.example.font., so for
        // com.example.font.script the image must end in script.png.
        assertTrue(prefs.getString("HouseImage", "").endsWith(housePackage.substring(17) + ".png"));
        assertNotNull(prefs.getString("HouseBackground", null));
        // After half a second of real time and a run of the pending main-thread tasks, no ad
        // screen may have started while the splash is still up.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screens.started(CustomAdActivity_.class.getName()));

        Screens.finishSplash();
        // The ad starts only once the splash has closed. The test waits for any started activity,
        // then searches the queue for the ad.
        CdnServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent asinAd = Screens.started(CustomAdActivity_.class.getName());
        assertEquals("B000FONTS1", asinAd.getStringExtra("amazonAsin"));
        assertEquals("https://cdn.example/files/ads/keyboard.png", asinAd.getStringExtra("imageUrl"));
        assertEquals("#8BC34A", asinAd.getStringExtra("backgroundColor"));

        // Back must open the stored house ad with the three saved values and finish the home
        // screen.
        home.onBackPressed();
        Intent back = Screens.started(CustomAdActivity_.class.getName());
        assertEquals(housePackage, back.getStringExtra("packageName"));
        assertEquals(prefs.getString("HouseImage", null), back.getStringExtra("imageUrl"));
        assertEquals(prefs.getString("HouseBackground", null), back.getStringExtra("backgroundColor"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void supportShowsAPartnerPromoWhoseOkOpensItsUrl() throws Exception {
        Activity home = Screens.homeAfterSplash();
        home.findViewById(R.id.support).performClick();
        // The promo dialog appears once the partner data has loaded, so the test waits for an
        // AlertDialog.
        CdnServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
        String body = ((TextView) promo.findViewById(android.R.id.message)).getText().toString();
        promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The partner shown can be either of two, so the expected url is chosen from the message
        // text. The Playful promo opens a market page and the other opens a web page.
        String url = body.startsWith("Playful") ? "market://details?id=com.example.font.comic"
                : "https://cdn.example/files/script.html";
        assertEquals(Intent.ACTION_VIEW, Screens.started(url).getAction());
    }

    @Test
    public void supportWithoutPartnersAsksForARatingUntilRatedThenShowsTheSupportDialog() throws Exception {
        // partners.json is listed as failing, so the support button has no partner to promote.
        Activity home = Screens.homeAfterSplash("partners.json");
        home.findViewById(R.id.support).performClick();
        // In the US the house-ad screen may be started first: wait for the rate screen's own intent.
        Intent[] rate = new Intent[1];
        // The one-element array carries the match out of the lambda. Once it is set, the ||
        // short-circuits, so later polls stop draining intents; earlier polls discard any other
        // started intents through Screens.started.
        CdnServer.idleUntil(() -> rate[0] != null || (rate[0] = Screens.started(RateActivity_.class.getName())) != null);

        // Sets the rated flag that the rate screen stores, so the next tap must show the support
        // dialog instead.
        prefs.edit().putBoolean("dont_show_again", true).apply();
        home.findViewById(R.id.support).performClick();
        CdnServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog support = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) support.findViewById(android.R.id.message)).getText().toString().contains("OK"));
        support.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper for half a second after OK, then checks that no rate screen was
        // started as a result.
        Screens.finishSplash();
        assertNull(Screens.started(RateActivity_.class.getName()));
    }

    @Test
    public void settingsCheckboxShowsAndFlipsTheNotificationsSetting() throws Exception {
        Activity home = Screens.homeAfterSplash();
        // clickMenuItem sends this id to the activity's options-item handling, as a tap on that
        // menu entry would.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        CdnServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        CheckBox notifications = ShadowDialog.getLatestDialog().findViewById(R.id.notifications);
        // Notifications start on, and each click stores the box's new state under
        // SettingsNotifications. Each default below is the opposite of the expected value, so a
        // missing key fails.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertFalse(prefs.getBoolean("SettingsNotifications", true));
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertTrue(prefs.getBoolean("SettingsNotifications", false));
    }

    @Test
    public void menuOpensFontSettingsMessageMakerAndSurvey() throws Exception {
        Activity home = Screens.homeAfterSplash();
        shadowOf(home).clickMenuItem(R.id.action_font);
        Intent font = Screens.started("com.android.settings.flipfont.FontListProgressActivity");
        // The system font picker must be started in a new task; the mask isolates that one flag
        // from any others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, font.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each Screens.started call consumes intents up to its match, so the menu items are
        // checked in the order they are clicked.
        shadowOf(home).clickMenuItem(R.id.action_message);
        assertNotNull(Screens.started(MessageMakerActivity_.class.getName()));
        shadowOf(home).clickMenuItem(R.id.action_quiz);
        assertNotNull(Screens.started(SurveyActivity_.class.getName()));
    }
}

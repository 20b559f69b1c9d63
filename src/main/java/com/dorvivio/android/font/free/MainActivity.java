/*
 * Main screen of a font app that sets up one-time install state, a repeating alarm and remote
 * content, then shows suggestions, promos and ads. onCreate shows a splash unless the activity is
 * being recreated, records the first-install version, schedules the alarm if needed and starts the
 * house-ad download. Several JSON files are fetched with Volley, and each reply is handled by one
 * of the inner listener classes. Suggestions and the back-press house ad are cached in the
 * "APP_PREFS" preferences, so later launches and back presses can use them without a new request.
 * The adReady flag is set by onFinish and is polled before an ASIN house ad is shown.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvivio.android.font.free.callback.FinishCallback;
import com.dorvivio.android.font.free.emoji.color.ios.R;
import com.dorvivio.android.font.free.fragments.SuggestionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements FinishCallback {

    /**
     * Set only by onFinish; showHouseAdWhenReady waits on it before launching an ASIN ad.
     */
    private boolean adReady;
    protected AdView adView;
    protected GridView gridView;
    /**
     * Created anew each time the support dialog's OK is pressed; SupportAdListener reads this
     * field to show the ad once loaded.
     */
    private InterstitialAd supportAd;
    private SharedPreferences prefs;
    private PackageManager packageManager;
    protected LayoutInflater inflater;
    private ArrayAdapter<SuggestionItem> suggestionAdapter;
    /**
     * Weak handle on this activity that the dialog and ad methods check before showing UI, so
     * nothing is shown once it is gone or finishing.
     */
    private WeakReference<Activity> activityRef;
    private SplashDialog splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<Activity>(this);

        packageManager = getPackageManager();
        prefs = getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        adReady = false;

        // "AdShown" is written by onSaveInstanceState, so the splash appears on a fresh launch but
        // not when the activity is recreated, for example after rotation.
        if(savedInstanceState == null || !savedInstanceState.getBoolean("AdShown", false)) {
            splash = new SplashDialog(this, getString(R.string.interstitial_splash));
            splash.show();
        }

        // The key is written on every path below, so the version record and the shortcut happen
        // only on the first launch against these preferences; a failed lookup records version 0.
        if(!prefs.contains("FIRST_INSTALL VERSION")) {
            try {
                PackageInfo pInfo = packageManager.getPackageInfo(getPackageName(), 0);
                prefs.edit().putInt("FIRST_INSTALL VERSION", pInfo.versionCode).apply();
            } catch (PackageManager.NameNotFoundException nnfe) {
                prefs.edit().putInt("FIRST_INSTALL VERSION", 0).apply();
            }
            createShortcut();
        }

        if(!AlarmService.isAlarmSet(this)) {
            // Calculate alarm time and default to 15 minutes from now
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, 15);
            // 1000*60*60*24*8 = 691,200,000 ms, which still fits in an int before it is widened to
            // long.
            long interval = (1000 * 60 * 60 * 24 * 8); // 8 days
            // A start time saved by an earlier run is reused, so rescheduling keeps the old time;
            // only when none is stored does the 15-minute default apply. The value is written back
            // so later runs find it.
            long alarmHour = prefs.getLong("alarm", calendar.getTimeInMillis());

            prefs.edit().putLong("alarm", alarmHour).apply();

            // Schedule the repeating alarm
            AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC, alarmHour, interval, AlarmService.createPendingIntent(this));
        }

        // Clears the cached house ad first, so a back press before the new reply arrives opens no
        // stale ad.
        fetchHouseAds();
    }

    protected void openFontSettings() {
        openFontSettings(this);
    }

    /**
     * Tries three targets in order, each inside the previous one's catch: a vendor font list
     * screen, then another vendor's font setting screen, then the system display settings. The
     * last start has no catch of its own. NEW_TASK is set because the context may not be an
     * activity.
     */
    static void openFontSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings",
            "com.android.settings.flipfont.FontListProgressActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.sec.android.easysettings",
                "com.sec.android.easysettings.font.FontSetting");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception exx) {
                Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    protected void openMessageMaker() {
        MessageMakerActivity_.intent(this).start();
    }

    protected void openSurvey() {
        SurveyActivity_.intent(this).start();
    }

    protected void openSettings() {
        showSettingsDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks that the splash has already had its turn, which the check in onCreate reads on
        // recreation.
        outState.putBoolean("AdShown", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        if(splash != null) {
            splash.dismiss();
        }
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On one manufacturer's devices from KitKat up, if a certain font store package is
        // missing, a plain ad screen opens. Otherwise the cached house ad opens, but only if both
        // package and image were saved by HouseAdListener. The back press then proceeds either
        // way.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "HTC".equalsIgnoreCase(Build.MANUFACTURER) && !isPackageInstalled("cn.moppo.fontstore")) {
            CustomAdActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else if (prefs.contains("HousePackage") && prefs.contains("HouseImage")) {
            CustomAdActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .image(prefs.getString("HouseImage", null)).packageName(prefs.getString("HousePackage", null))
                .background(prefs.getString("HouseBackground", null)).start();
        }
        super.onBackPressed();
    }

    protected void loadSuggestions() {
        setupSuggestionAdapter();
        // Check for saved suggestions and see when they were saved, if they are any good, use them!
        long timestamp = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        if (prefs.getLong("Timestamp", 0) < timestamp) {
            fetchSuggestionIndex();
        } else {
            try {
                // A missing cache parses as an empty array, and any parse failure leaves the grid
                // empty without a new fetch.
                JSONArray suggestions = new JSONArray(prefs.getString("Suggestions", "[]"));
                populateSuggestions(suggestions);
            } catch (Exception ex) { } // Eat the exception here
        }
    }

    protected void openSample() {
        SampleActivity_.intent(this).start();
    }

    protected void loadPartners() {
        Toast.makeText(this, R.string.main_loading, Toast.LENGTH_SHORT).show();
        // Success shows one random promo from the array; a network error goes to
        // RateErrorListener.
        JsonArrayRequest request = new JsonArrayRequest("https://cdn.example/files/partners.json",
            new PromoListener(), new RateErrorListener());
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    protected void showSupportDialog() {
        // Both dialog methods build only while the activity is alive and not finishing, since a
        // dialog cannot be shown on a finishing activity's window.
        if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activityRef.get());
            builder.setTitle(R.string.support_title);
            builder.setMessage(getString(R.string.support_message, getString(android.R.string.ok)));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // Show ad
                        supportAd = new InterstitialAd(MainActivity.this);
                        supportAd.setAdUnitId(getString(R.string.interstitial_support));
                        supportAd.setAdListener(new SupportAdListener());
                        supportAd.loadAd(new AdRequest.Builder().build());
                    }
            });

            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

    protected void showSettingsDialog() {
        if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activityRef.get());
            builder.setTitle(R.string.action_settings);
            View dialogView = inflater.inflate(R.layout.dialog_settings, null);
            CheckBox notifications = (CheckBox)dialogView.findViewById(R.id.notifications);
            // Notifications default to on when never set.
            notifications.setChecked(prefs.getBoolean("SettingsNotifications", true));
            notifications.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the stored value rather than reading the checkbox, so the two stay
                        // in step only because both start from the same default and every click
                        // toggles once.
                        prefs.edit().putBoolean("SettingsNotifications", !prefs.getBoolean("SettingsNotifications", true)).apply();
                    }
            });

            builder.setView(dialogView);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

    private void fetchSuggestionIndex() {
        // First of two requests: this index maps language codes to suggestion file URLs, and
        // SuggestUrlListener then calls fetchSuggestionArray with the chosen URL. No error
        // listener is given, so a failed request leaves the grid as it was.
        String url = "https://cdn.example/files/" + getString(R.string.suggest_urls);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
            new SuggestUrlListener(), null);
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    private void fetchSuggestionArray(String url) {
        JsonArrayRequest request = new JsonArrayRequest(url,
            new SuggestionsListener(), null);
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    protected void setupSuggestionAdapter() {
        // Resource id 0 is never inflated because getView builds each cell from item_suggest
        // itself.
        suggestionAdapter = new ArrayAdapter<SuggestionItem>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SuggestionHolder holder;

                // Recycles grid cells: a new cell is inflated and its icon view cached in a
                // SuggestionHolder tag, and reused cells take the holder back from the tag, so
                // findViewById runs once per cell.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_suggest, null);
                    holder = new SuggestionHolder();
                    holder.icon = (NetworkImageView)convertView.findViewById(R.id.icon);

                    convertView.setTag(holder);
                } else {
                    holder = (SuggestionHolder)convertView.getTag();
                }

                SuggestionItem item = getItem(position);
                // The image loader fetches the icon from the URL; a recycled cell gets the new URL
                // in place of the old one.
                holder.icon.setImageUrl(item.getIconUrl(), VolleySingleton.getInstance(MainActivity.this).getImageLoader());

                return convertView;
            }
        };

        gridView.setAdapter(suggestionAdapter);
    }

    protected void populateSuggestions(JSONArray suggestions) {
        try {
            if(suggestionAdapter != null) {
                // Clearing first means a fresh server reply replaces the cached list instead of
                // adding to it.
                suggestionAdapter.clear();
            }

            for (int i = 0; i < suggestions.length(); i++) {
                JSONObject obj = suggestions.getJSONObject(i);

                // Only show packages that are not installed (and are not this package)
                if (!getPackageName().equalsIgnoreCase(obj.getString("package"))
                    && !isPackageInstalled(obj.getString("package"))) {
                    // Description is the only optional field; a missing icon, title, package,
                    // minsdk or maxsdk throws, which ends the loop, keeps the items added so far
                    // and is only logged.
                    String description = "";
                    if(obj.has("description")) {
                        description = obj.getString("description");
                    }
                    // Add the suggestion to the list
                    suggestionAdapter.add(new SuggestionItem(obj.getString("icon"),
                                                        obj.getString("title"), description,
                                                        obj.getString("package"),
                                                        obj.getInt("minsdk"), obj.getInt("maxsdk")));
                }
            }
            suggestionAdapter.notifyDataSetChanged();
        } catch(Exception ex) { ex.printStackTrace(); }
    }

    protected void openMarketPage(SuggestionItem item) {
        // Always open using the market protocol
        launchIntent(String.format("market://details?id=%s", item.getPackageName()), null);
    }

    /**
     * With a null url the intent has no action or data, and a non-null component makes it
     * explicit. Any failure to start, such as no app handling market links, shows the main_error
     * toast instead of crashing.
     */
    private void launchIntent(String url, ComponentName component) {
        try {
            Intent intent = new Intent();

            if(url != null) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if(component != null) {
                intent.setComponent(component);
            }

            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(this, R.string.main_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchHouseAds() {
        // All three house keys are removed together, so onBackPressed never sees a mix of old and
        // new values.
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("HouseImage");
        edit.remove("HousePackage");
        edit.remove("HouseBackground");
        edit.apply();

        JsonObjectRequest request = new JsonObjectRequest("https://cdn.example/files/freefontsads2.json",
            null, new HouseAdListener(), null);
        VolleySingleton.getInstance(this).getRequestQueue().add(request);
    }

    public void showHouseAdWhenReady(JSONObject ad) {
        // Checks the flag every 400 ms until onFinish sets it; an interrupt is logged and the wait
        // goes on.
        while(!adReady) {
            try {
                Thread.sleep(400);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        showHouseAd(ad);
    }

    public void showHouseAd(JSONObject ad) {
        try {
            // Image, asin and background are all required; if any is missing, the JSONException is
            // logged and no ad screen starts.
            if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                CustomAdActivity_.intent(activityRef.get()).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .image(ad.getString("image")).asin(ad.getString("asin"))
                    .background(ad.getString("background")).start();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callback from FinishCallback, the only place that releases the wait in showHouseAdWhenReady.
     */
    @Override
    public void onFinish() {
        adReady = true;
    }

    private boolean isPackageInstalled(String packagename) {
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is caught
            // and leaves the result false.
            if(packageManager.getPackageInfo(packagename, 0) != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException ex) { }
        return installed;
    }

    private void createShortcut() {
        // The launcher builds the shortcut from the name, the icon resource and the intent that
        // opens ShortcutActivity; the action string is the launcher's install-shortcut broadcast.
        Intent shortcutIntent = new Intent(this, ShortcutActivity.class);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Change My Font");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(
                    getApplicationContext(), R.drawable.ic_shortcut));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
    }

    ////// Listeners //////

    class SupportAdListener extends com.google.android.gms.ads.AdListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Checked again because the field may already point to a newer, unloaded ad if OK was
            // pressed twice.
            if(supportAd != null && supportAd.isLoaded()) {
                supportAd.show();
            }
        }
    }

    class PromoListener implements Response.Listener<JSONArray> {
        @Override
        public void onResponse(JSONArray jsonArray) {
            try {
                // An empty array makes nextInt(0) throw, which lands in the catch below and falls
                // back to the rate or support path, the same as a missing url, title or body.
                JSONObject json = jsonArray.getJSONObject(new Random().nextInt(jsonArray.length()));
                final String url = json.getString("url");
                final String title = json.getString("title");
                final String body = json.getString("body");

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                builder.setTitle(title);
                builder.setMessage(body);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            // Do nothing
                        }
                });
                builder.show();
            } catch (Exception ex) {
                // Same choice as RateErrorListener, so a bad promo reply behaves like a failed
                // request.
                if(!getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getBoolean("dont_show_again", false)) {
                    // Open rate page if user has not seen the prompt before
                    startActivity(new Intent(MainActivity.this, RateActivity_.class)
                                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // Otherwise show the support dialog
                    showSupportDialog();
                }
            }
        }
    }

    class RateErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if(!getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getBoolean("dont_show_again", false)) {
                // Open rate page if user has not seen the prompt before
                startActivity(new Intent(MainActivity.this, RateActivity_.class)
                              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // Otherwise show the support dialog
                showSupportDialog();
            }
        }
    }

    class SuggestUrlListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            // Starts from the resource URL, which stays in use only if the index lacks both the
            // language key and "default". The lookup key is the upper-cased language, so "en"
            // becomes "EN".
            String url = getString(R.string.suggest_json);
            String country = Locale.getDefault().getLanguage().toUpperCase(Locale.US);
            try {
                if (jsonObject.has(country)) {
                    url = jsonObject.getString(country);
                } else {
                    url = jsonObject.getString("default");
                }
            } catch (JSONException jsonex) {
                jsonex.printStackTrace();
            } // Ignore for now
            // Runs even when parsing failed, so a suggestion request is always made once the index
            // arrives.
            fetchSuggestionArray(url);
        }
    }


    class SuggestionsListener implements Response.Listener<JSONArray> {
        @Override
        public void onResponse(JSONArray jsonArray) {
            // Create shared preferences editor
            SharedPreferences.Editor edit = getSharedPreferences("APP_PREFS",
                                            Context.MODE_PRIVATE).edit();

            // Save the suggestions and timestamp of when they were saved
            edit.putString("Suggestions", jsonArray.toString());
            edit.putLong("Timestamp", System.currentTimeMillis());
            edit.apply();

            populateSuggestions(jsonArray);
        }
    }


    class HouseAdListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject jsonObject) {
            try {
                // The language selects the ad list, for example "de" reads key "DE" or else
                // "default"; the country only gates the ASIN ads below.
                String language = Locale.getDefault().getLanguage().toUpperCase(Locale.US);
                String country = Locale.getDefault().getCountry().toUpperCase(Locale.US);
                JSONArray jsonArray = null;

                try {
                    if(jsonObject.has(language)) {
                        jsonArray = jsonObject.getJSONArray(language);
                    } else {
                        jsonArray = jsonObject.getJSONArray("default");
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                if(jsonArray != null) {
                    List<JSONObject> packages = new ArrayList<>();
                    List<JSONObject> ads = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++ ) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        // Check to see if package is not installed to add it to the list
                        if (obj.has("package") && obj.has("image") &&
                            !isPackageInstalled(obj.getString("package"))) {
                            packages.add(obj);
                        } else if("US".equalsIgnoreCase(country)) { // Only add ASIN for US store
                            if (obj.has("asin") && obj.has("image")) {
                                ads.add(obj);
                            }
                        }
                    }

                    // Set a random package to show the next time the back button is pressed
                    if(packages.size() > 0) {
                        // Background is read without a has check, so if it is missing, the
                        // exception skips apply, nothing is saved and the ASIN step below is
                        // skipped too.
                        JSONObject obj = packages.get(new Random().nextInt(packages.size()));
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString("HouseImage", obj.getString("image"));
                        edit.putString("HousePackage", obj.getString("package"));
                        edit.putString("HouseBackground", obj.getString("background"));
                        edit.apply();
                    }

                    // Show a random ASIN ad once ready
                    if(ads.size() > 0) {
                        // With a one-item list, nextInt(1) always returns 0, so that single ad is
                        // the one shown.
                        JSONObject obj = ads.get(new Random().nextInt(ads.size()));
                        // MainActivity_ moves this wait off the main thread; it lasts until
                        // onFinish has been called.
                        showHouseAdWhenReady(obj);
                    }
                }
            } catch(JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    ////// Classes/////

    class SuggestionHolder {
        public NetworkImageView icon;
    }
}

/*
 * setupViews loads the banner, reuses MessageMakerActivity's size list for the spinner and builds
 * a list adapter over the asset font names. Each row reads textSize, inverted and the edit field
 * at the moment it is drawn. The handlers therefore only change that state and call
 * refreshPreview, which recolours the background and asks the adapter to redraw every row.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvivio.android.font.free.emoji.color.ios.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Lists every bundled font with the typed text (or a default sample) in it; a tapped font is
 * applied through the device's font settings.
 */
public class SampleActivity extends Activity {

    LinearLayout backgroundLayout;
    ListView listView;
    EditText editText;
    Spinner sizeSpinner;
    AdView adView;
    LayoutInflater inflater;

    /**
     * In sp; 24 matches the second entry of TEXT_SIZES.
     */
    float textSize = 24;
    boolean inverted = false;
    /**
     * Stays null until showItems runs, including when listing the fonts fails, which is why
     * refreshPreview checks it.
     */
    private ArrayAdapter<String> adapter;

    public void setupViews() {
        adView.loadAd(new AdRequest.Builder().build());
        sizeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                MessageMakerActivity.TEXT_SIZES));
        loadSafely();
    }

    public void loadSafely() {
        try {
            showItems(Arrays.asList(getAssets().list("fonts")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showItems(List<String> items) {
        // Resource id 0 is passed because getView inflates its own rows instead of using the
        // adapter's default layout.
        adapter = new ArrayAdapter<String>(this, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; typeface, text, size and colour are all set
                // again below, so nothing from its previous font carries over.
                TextView row = (TextView) (convertView != null ? convertView
                        : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
                row.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + getItem(position)));
                // An empty field falls back to the sample_text string.
                row.setText(editText.length() > 0 ? editText.getText() : getString(R.string.sample_text));
                row.setTextSize(textSize);
                // The colour is the opposite of the background set in refreshPreview, so inverted
                // gives white text on black.
                row.setTextColor(inverted ? Color.WHITE : Color.BLACK);
                return row;
            }
        };
        listView.setAdapter(adapter);
    }

    public void onEditTextChanged() {
        refreshPreview();
    }

    public void onSizeSelected(boolean selected, String size) {
        if (selected) {
            // "48" becomes 48f, and refreshPreview makes the visible rows pick it up.
            textSize = Float.parseFloat(size);
            refreshPreview();
        }
    }

    public void onInvertClicked() {
        inverted = !inverted;
        refreshPreview();
    }

    public void refreshPreview() {
        backgroundLayout.setBackgroundColor(inverted ? Color.BLACK : Color.WHITE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onItemClicked(String font) {
        // Every row opens the same settings screen; the tapped font name does not change what is
        // started.
        MainActivity.openFontSettings(this);
    }
}

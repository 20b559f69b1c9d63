/*
 * setupViews loads the banner, fills the size spinner from TEXT_SIZES and the font spinner from
 * the asset "fonts" folder. The selection and click handlers then restyle previewText, which the
 * class inherits, or the contentLayout background. The three int fields hold the current position
 * in COLORS and GRAVITIES, and every click moves its counter one step with wrap-around.
 */
package com.dorvivio.android.font.free;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvivio.android.font.free.emoji.color.ios.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the typed message in the chosen font, size, colours and alignment, and shares the message
 * area as an image through FontShareActivity's capture.
 */
public class MessageMakerActivity extends FontShareActivity {

    /**
     * Sizes are kept as strings so the spinner can show them directly; onSizeSelected parses the
     * chosen one back to a float, and SampleActivity reuses the same array.
     */
    static final String[] TEXT_SIZES = {"18", "24", "32", "48"};
    /**
     * Counters wrap by modulo length, so the background starting at index 3 (white) goes 4 yellow,
     * then 0 black, then 1 red.
     */
    static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE, Color.WHITE, Color.YELLOW};
    static final int[] GRAVITIES = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
    /**
     * Must stay parallel to GRAVITIES, because onJustifyClicked reads both arrays with the same
     * counter.
     */
    static final int[] GRAVITY_NAMES = {R.string.maker_left, R.string.maker_center, R.string.maker_right};

    Spinner sizeSpinner;
    Spinner fontSpinner;
    EditText editText;
    LinearLayout contentLayout;
    ScrollView backgroundView;
    Button justButton;
    AdView adView;

    // Indexes into COLORS and GRAVITIES; the layout starts with black text on white, left aligned.
    int textColor = 0;
    int backgroundColor = 3;
    int justification = 0;

    public void setupViews() {
        adView.loadAd(new AdRequest.Builder().build());
        sizeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TEXT_SIZES));
        loadSafely();
    }

    /**
     * If listing the folder throws IOException, the font spinner gets no adapter and only the
     * stack trace is printed.
     */
    public void loadSafely() {
        try {
            showItems(Arrays.asList(getAssets().list("fonts")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showItems(List<String> items) {
        fontSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items));
    }

    /**
     * The spinner item is a bare file name, so the asset path is rebuilt by prefixing "fonts/"; a
     * name that is not a font asset makes createFromAsset throw.
     */
    public void onFontSelected(boolean selected, String font) {
        if (selected) {
            previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font));
        }
    }

    public void onSizeSelected(boolean selected, String size) {
        if (selected) {
            // "24" becomes 24f, which setTextSize(float) takes as sp.
            previewText.setTextSize(Float.parseFloat(size));
        }
    }

    public void onEditTextChanged() {
        previewText.setText(editText.getText());
    }

    public void onPreviewTextChanged() {
        // Runs after the new text is laid out; scrollTo stops at the end of the message.
        backgroundView.post(new Runnable() {
            @Override
            public void run() {
                backgroundView.scrollTo(0, contentLayout.getHeight());
            }
        });
    }

    public void onTextColorClicked() {
        // Example: 0 (black) goes to 1 (red); from 4 (yellow) the next click wraps to 0.
        textColor = (textColor + 1) % COLORS.length;
        previewText.setTextColor(COLORS[textColor]);
    }

    public void onBackgroundColorClicked() {
        backgroundColor = (backgroundColor + 1) % COLORS.length;
        contentLayout.setBackgroundColor(COLORS[backgroundColor]);
    }

    public void onJustifyClicked() {
        // From 2 (right) the next click wraps to 0 (left), and the button label is switched to the
        // name of the alignment just applied.
        justification = (justification + 1) % GRAVITIES.length;
        previewText.setGravity(GRAVITIES[justification]);
        justButton.setText(GRAVITY_NAMES[justification]);
    }

    public void onShareClicked() {
        // shareLayout is pointed at contentLayout on every tap, right before shareImage, so the
        // inherited capture uses the message area with its current background.
        shareLayout = contentLayout;
        shareImage();
    }
}

/*
 * Cycles the preview text views through the fonts in the "fonts" asset folder, one per call, and
 * the index wraps to the first font after the last.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class FontPreviewActivity extends Activity {

    TextView lowerText, upperText, numbersText, medText, medText2, bigText, bigText2;

    int fontIndex = 0;

    public void applyNextFont() {
        try {
            // The folder is listed again on each call. If it is empty, get(0) throws, the
            // exception is caught and printed, and the index stays at 0.
            List<String> list = Arrays.asList(getAssets().list("fonts"));
            Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/" + list.get(fontIndex));
            lowerText.setTypeface(myFont);
            upperText.setTypeface(myFont);
            numbersText.setTypeface(myFont);
            medText.setTypeface(myFont);
            medText2.setTypeface(myFont);
            bigText.setTypeface(myFont);
            bigText2.setTypeface(myFont);
            fontIndex++;
            if (fontIndex == list.size()) {
                fontIndex = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows three TextViews inside iconLayout that share one font from assets/fonts. Each text can
 * grow on its own, and the second and third are pulled upward by a shrinking top margin. A PNG
 * capture of iconLayout is shared through the system chooser. fontIndex and scrollOffset are the
 * state kept between calls; sizes and margins are otherwise taken from the views.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class IconActivity extends Activity {

    TextView firstText;
    TextView secondText;
    TextView thirdText;
	LinearLayout iconLayout;
    int fontIndex = 0;
    int scrollOffset = 0;

    /**
     * Applies one Typeface to all three texts so they always match, then advances fontIndex and
     * wraps it to 0 after the last asset.
     */
    public void cycleFont() {
        try{
            List<String> fonts = Arrays.asList(getAssets().list("fonts"));
            Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/" + fonts.get(fontIndex));
            firstText.setTypeface(tf);
            secondText.setTypeface(tf);
            thirdText.setTypeface(tf);
            ++fontIndex;
            if(fontIndex == fonts.size()) fontIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The offset steps by -15 dp through 0, -15 … -90. The next step gives -105, which resets it
     * to 0, so the texts move up step by step and then snap back.
     */
    public void scrollLayout() {
        scrollOffset = scrollOffset - 15;
        if(scrollOffset < -100) scrollOffset = 0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)secondText.getLayoutParams();
        // A negative top margin draws the text over the view above it.
        params.setMargins(0, dpToPx(scrollOffset), 0, 0);
        secondText.setLayoutParams(params);
        // The LayoutParams object taken from secondText is also set on thirdText, so both share it
        // and any later margin change applies to both.
        thirdText.setLayoutParams(params);
    }

    /**
     * Each of the three size methods converts pixels to sp, adds 15 and resets to 85 above 200.
     * Example: 190 sp becomes 205 and then 85.
     */
    public void increaseFirstTextSize() {
        float textSize = toSp(firstText.getTextSize());
        textSize += 15;
        if(textSize > 200) textSize = 85;
        firstText.setTextSize(textSize);
    }

    public void increaseSecondTextSize() {
        float textSize = toSp(secondText.getTextSize());
        textSize += 15;
        if(textSize > 200) textSize = 85;
        secondText.setTextSize(textSize);
    }

    public void increaseThirdTextSize() {
        float textSize = toSp(thirdText.getTextSize());
        textSize += 15;
        if(textSize > 200) textSize = 85;
        thirdText.setTextSize(textSize);
    }

    public float toSp(Float pixels) {
    	 float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
         return pixels / scaledDensity;
    }

    /**
     * Scales by xdpi over the default density of 160. On a screen with an xdpi of 320, -15 dp
     * becomes -30 px, and Math.round keeps the result an integer.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

	/**
	 * Captures iconLayout as drawn, including the current margins and sizes. The layout must
	 * already have a nonzero size, because createBitmap rejects zero dimensions.
	 */
	public void shareIcon(){
	    // create bitmap screen capture
		Bitmap bitmap = Bitmap.createBitmap(
			iconLayout.getWidth(),
		    iconLayout.getHeight(),
			Bitmap.Config.ARGB_8888
		);
		Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
		iconLayout.draw(canvas);
        try {
			// Reuses a single internal file, so each share overwrites the last icon.
			File imageFile = new File(this.getFilesDir(), "icon.png");
			imageFile.createNewFile();
			System.out.println("file created " + imageFile.toString());
			FileOutputStream outputStream = new FileOutputStream(imageFile);
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
			outputStream.flush();
			outputStream.close();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			// The ".files" authority must match a declared FileProvider for the URI to resolve,
			// and every activity able to receive the intent is given access to it.
			Uri imageUri = FileProvider.getUriForFile(this, this.getPackageName()+".files",imageFile);
			List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);

			this.startActivityForResult(Intent.createChooser(intent, "Share Image"), 0);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Failed to create a shareable image.", Toast.LENGTH_SHORT).show();
		}
	}

}

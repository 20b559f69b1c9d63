/*
 * Applies the fonts in assets/fonts one after another to a preview TextView, enlarges its text in
 * fixed steps, and shares a PNG capture of shareLayout through the system chooser. fontIndex is
 * the only state kept between calls. The text size is read back from the view each time.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Activity that previews the bundled fonts and shares a capture of its layout as an image.
 *
 */

public class FontShareActivity extends Activity {

    TextView previewText;
	LinearLayout shareLayout;
	int fontIndex = 0;

    /**
     * Loads the font at fontIndex from the asset list, then advances the index and wraps it to 0
     * after the last file. The index therefore cycles even when the asset list changes length
     * between calls.
     */
    public void cycleFont() {
        try{
            List<String> fonts = Arrays.asList(getAssets().list("fonts"));
            Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/" + fonts.get(fontIndex));
            previewText.setTypeface(tf);
			++fontIndex;
			if(fontIndex == fonts.size()) fontIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in sp because setTextSize(float) takes sp while getTextSize returns pixels. Example:
     * 190 sp becomes 205, which exceeds 200 and resets to 85.
     */
    public void increaseTextSize() {
        float textSize = toSp(previewText.getTextSize());
        textSize += 15;
        if(textSize > 200) textSize = 85;
        previewText.setTextSize(textSize);
    }

    /**
     * Divides by scaledDensity, so 60 px at a scaled density of 3.0 gives 20 sp.
     */
    public float toSp(Float pixels) {
    	 float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
         return pixels / scaledDensity;
    }

	public void shareImage(){
	    // create bitmap screen capture
		Bitmap bitmap = Bitmap.createBitmap(
			shareLayout.getWidth(),
		    shareLayout.getHeight(),
			Bitmap.Config.ARGB_8888
		);
		// The bitmap has the layout's current size and starts transparent. Any area the layout
		// does not paint stays transparent in the PNG.
		Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
		shareLayout.draw(canvas);
        try {
			// A single file in internal storage is reused, so each share overwrites the previous
			// capture.
			File imageFile = new File(this.getFilesDir(), "feature.png");
			imageFile.createNewFile();
			System.out.println("file created " + imageFile.toString());
			FileOutputStream outputStream = new FileOutputStream(imageFile);
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
			outputStream.flush();
			outputStream.close();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			// The authority is the package name plus ".files". FileProvider only resolves it if a
			// provider with that authority covers the files directory.
			Uri imageUri = FileProvider.getUriForFile(this, this.getPackageName()+".files",imageFile);
			// Every activity that can receive an image/png ACTION_SEND is granted access up front,
			// because the chooser target is not yet known.
			List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);

			// Request code 0 is passed, but this class defines no result handling.
			this.startActivityForResult(Intent.createChooser(intent, "Share Image"), 0);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Failed to create a shareable image.", Toast.LENGTH_SHORT).show();
		}
	}
}

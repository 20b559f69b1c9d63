/*
 * Steps through character codes, rendering each in a preview TextView with a font from the
 * assets/fonts folder and saving a PNG capture of the preview under the public Pictures directory.
 * The current code and font name live in the activity's private SharedPreferences under "Char" and
 * "Font", so every method reads and writes them there rather than in fields. cycleFont picks the
 * font and resets the code to 32. advanceChar moves forward, and once the code passes 8600 it
 * calls delayThenSave, which calls saveCharImage, which calls advanceChar again, so the captures
 * run on their own until the code reaches 128767. A decimal code typed in charInput makes
 * saveCharImage jump there instead of capturing.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class EmojiBrowserActivity extends Activity {
	TextView charPreview;
	TextView fontNameText;
	TextView decimalText;
	TextView hexText;
	EditText charInput;

    Handler handler;
    int fontIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
    }

	/**
	 * Shows the font at fontIndex and stores its name without the last four characters as "Font"
	 * (for "Foo.ttf" that is "Foo"), then moves fontIndex on, wrapping to 0 after the last asset.
	 * saveCharImage uses the stored name in the output folder.
	 */
	public void cycleFont(){
		SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
		try{
			List<String> fonts = Arrays.asList(this.getAssets().list("fonts"));
			String fontName = fonts.get(fontIndex);
			fontNameText.setText(fontName);
			Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/" + fontName);
			prefs.edit().putString("Font", fontName.substring(0,fontName.length()-4)).apply();
			charPreview.setTypeface(tf);
			fontIndex++;
			if(fontIndex == fonts.size())fontIndex=0;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// This is outside the try, so it runs even when the font failed to load, and every call
		// restarts the walk at code 32.
		prefs.edit().putInt("Char", 32).apply();
	}

	/**
	 * Reads the stored code, adds one, applies the jumps below, then stores the result and shows
	 * it as a glyph, as padded hex and as decimal.
	 */
	public void advanceChar(){
		SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
		int current = prefs.getInt("Char", 32);
		current++;
		// skip ranges without emoji glyphs
		switch(current){
			// Each case matches only the exact code reached by a step of one. A code set past a
			// case value through charInput never triggers that jump.
			case 8619:
				current = 8986;
				break;
			case 9204:
				current = 9728;
				break;
			case 10161:
				current = 10548;
				break;
			case 10550:
				current = 11013;
				break;
			case 11094:
				current = 127344;
				break;
            case 127569:
                current = 127744;
				break;
			// The code is still stored as 128767, and the range check at the end of this method
			// then ends the save chain.
			case 128767:
				Toast.makeText(this, "Emojis Finished", Toast.LENGTH_LONG).show();
				break;
		}
		prefs.edit().putInt("Char", current).apply();
		charPreview.setText(Html.fromHtml("&#" + current));
		String unicode = Integer.toHexString(current);
		// Pads short hex to four digits: 32 gives "20", "0000" + "20" is "000020", and
		// substring(2) leaves "0020". Longer values pass unchanged, so 127744 stays "1f300".
		if(unicode.length() < 4){
			unicode = ("0000" + unicode).substring(unicode.length());
		}
		hexText.setText(unicode);
		decimalText.setText("" + current);
		// Both bounds are exclusive. Codes up to 8600 are only displayed, and at 128767 the
		// recursion through saveCharImage stops.
		if(current > 8600 && current < 128767) delayThenSave();
	}

	/**
	 * Sleeps 200 ms on the calling thread and then captures. An interrupted sleep is ignored, and
	 * the capture still runs.
	 */
	public void delayThenSave(){
		try{
			Thread.sleep(200);
		}
		catch (Exception e){}
		saveCharImage();
	}

	public void saveCharImage(){
		SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
		// Typed text is read as a decimal code and replaces the stored one. The input is cleared
		// and the views are updated, but nothing is saved and the walk does not advance in this
		// branch.
		if(charInput.getText() != null && charInput.getText().length() > 0){
			int newChar = Integer.parseInt(charInput.getText().toString());
			prefs.edit().putInt("Char", newChar).apply();
			charInput.setText("");
			charPreview.setText(Html.fromHtml("&#" + newChar));
			String unicode = Integer.toHexString(newChar);
			if(unicode.length() < 4){
				unicode = ("0000" + unicode).substring(unicode.length());
			}
			hexText.setText(unicode);
			decimalText.setText("" + newChar);
		}
		else {
            // A preview that has not been laid out has zero size, and Bitmap.createBitmap rejects
            // zero dimensions. The capture is then skipped, but advanceChar still runs below.
            if (charPreview.getWidth() > 0 && charPreview.getHeight() > 0) {
                // create bitmap screen capture
                Bitmap bitmap = Bitmap.createBitmap(
                        charPreview.getWidth(),
                        charPreview.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.TRANSPARENT);
                charPreview.draw(canvas);
                try {
                    int current = prefs.getInt("Char", 32);
                    String fontName = prefs.getString("Font", "ColorFont");
                    String unicode = Integer.toHexString(current);
                    if (unicode.length() < 4) {
                        unicode = ("0000" + unicode).substring(unicode.length());
                    }
                    // The path is Pictures/Color<font>/<hex>.png. For font "Foo" and code 9728 it
                    // is ColorFoo/2600.png. With no stored font the folder is "ColorColorFont".
                    File imageFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            "Color" + fontName + "/" + unicode + ".png");
                    if (!imageFile.getParentFile().exists()) {
                        imageFile.getParentFile().mkdirs();
                    }
                    // createNewFile does nothing if the file exists, and FileOutputStream
                    // truncates it, so a repeated code overwrites its earlier image.
                    imageFile.createNewFile();
                    System.out.println("file created " + imageFile.toString());
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    int quality = 90;
                    // PNG is lossless, so Bitmap.compress ignores the quality value here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed to create a shareable image.", Toast.LENGTH_SHORT).show();
                }
            }
			// Advances whether or not a capture was written.
			advanceChar();
		}
	}
}

/*
 * Shows the font chosen by the survey score: it names the font and previews sample text in it.
 * loadFonts lists the font and xml assets and reads each font's display name from its xml. It then
 * calls showFont, which picks the font at the score modulo the font count. refreshWithScore and
 * refreshResult both reload using the host's current total score. The apply and done actions go to
 * the host's openFontSettings and showExitAd.
 */
package com.dorvivio.android.font.free.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dorvivio.android.font.free.callback.ResultPageListener;
import com.dorvivio.android.font.free.callback.SurveyCallback;
import com.dorvivio.android.font.free.emoji.color.ios.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResultFragment extends Fragment implements ResultPageListener {

	LayoutInflater inflater;
	
	protected TextView resultView;
	protected TextView exampleView;
	
	/**
	 * fontFiles and fontNames are matched by index, so once NUMERALS names are dropped the fonts
	 * and xml folders must list the same fonts in the same order.
	 */
	List<String> fontFiles;
	List<String> fontNames;
	
	private SurveyCallback listener;
	
	public static ResultFragment newInstance() {
		return new ResultPageFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement SurveyCallback, or this cast throws ClassCastException.
		listener = (SurveyCallback)activity;
	}
	
	protected void loadFonts(int score) {		
		try {
			fontFiles = new ArrayList<String>();
			fontNames = new ArrayList<String>();
			
			for (String f : Arrays.asList(getActivity().getAssets().list("fonts"))) {
				if (f.indexOf("NUMERALS") != -1)
					continue;
				fontFiles.add(f);
			}
			
			List<String> xmlFiles = new ArrayList<String>();
			for (String f : Arrays.asList(getActivity().getAssets().list("xml"))) {
				if (f.indexOf("NUMERALS") != -1)
					continue;
				xmlFiles.add(f);
			}					
			
			// The display name of each font is read from the displayname attribute of its xml asset
			try {
			    for (String f : xmlFiles) {		    	
			    	String xml = readStream(getActivity().getAssets().open("xml/" + f));
			    	
			    	// "displayname=" is 12 characters, so adding 13 also skips the opening quote,
			    	// and the name runs to the next quote; displayname="Comic" yields Comic.
			    	fontNames.add(xml.substring(xml.indexOf("displayname=") + 13, xml.indexOf("\"", xml.indexOf("displayname=") + 13)));				    					    	
				}						
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		showFont(score);
	}
	
	public void showFont(int score) {		    	
    	// A score of 7 with 5 fonts shows the font at index 2.
    	int index = (score % fontNames.size());
    	resultView.setText(getString(R.string.result_title, fontNames.get(index)));
		
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontFiles.get(index));
		exampleView.setText(getString(R.string.result_example, fontNames.get(index)));
		exampleView.setTypeface(typeface);
	}
	
	public void openFontSettings() {
		listener.openFontSettings();
	}
	
	public void showExitAd() {
		listener.showExitAd();
	}
	
	protected void refreshWithScore() {
		int score = listener.getTotalScore();	
		loadFonts(score);
	}
	  
    private String readStream(InputStream is) {
    	ByteArrayOutputStream bo = new ByteArrayOutputStream();
    	byte[] buffer = new byte[1024];
    	
        try {
            while (true) {
                // Reads in 1024-byte chunks until the end of the stream; toString decodes the
                // bytes with the platform default charset.
                int read = is.read(buffer);
                if (read == -1)
                    break;
                bo.write(buffer, 0, read);
            }
            bo.close();
            is.close();
        } catch (IOException e) {
			e.printStackTrace();        
        }
        return bo.toString();
    }

	@Override
	public void refreshResult() {	
		// Same work as refreshWithScore; the activity calls it after each answer.
		loadFonts(listener.getTotalScore());
	}
}

/*
 * Runs a paged survey whose answers pick a font, and shows an interstitial ad on exit. setupSurvey
 * counts the font assets and loads survey.json. It picks enough questions from it, then fills the
 * ViewPager with one QuestionFragment per question plus a final ResultFragment. Each answer is
 * stored by page index, moves the pager forward and asks the result page to refresh; that page
 * reads the total back through getTotalScore. Back presses and the result page's done action both
 * go through showExitAd. It finishes the activity when the ad closes or fails, or after 8 seconds.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvivio.android.font.free.callback.ResultPageListener;
import com.dorvivio.android.font.free.callback.SurveyCallback;
import com.dorvivio.android.font.free.emoji.color.ios.R;
import com.dorvivio.android.font.free.fragments.QuestionFragment;
import com.dorvivio.android.font.free.fragments.ResultFragment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyActivity extends android.support.v7.app.AppCompatActivity implements SurveyCallback {
	
	LayoutInflater inflater;
	
	/**
	 * Held weakly so the delayed finish runnables can skip an activity that is already gone.
	 */
	WeakReference<Activity> activityRef;
	/**
	 * setupPager uses it, so it has to be assigned before setupSurvey is called.
	 */
	protected ViewPager viewPager;
	
	private List<JSONObject> surveyQuestions;
	private Map<Integer, Integer> answers;
	/**
	 * The selected questions must offer at least this many answers in total; it stays 6 if listing
	 * the font assets fails.
	 */
	private int questionCount = 6;
	
	private InterstitialAd interstitial;
	private ProgressDialog progressDialog;
	
	/**
	 * Set when the pager builds the result page; until then it is null and onAnswered skips the
	 * refresh.
	 */
	private ResultPageListener resultPage;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<Activity>(this);
	}
	
	protected void setupSurvey() {
		getSupportActionBar().setTitle(R.string.survey_title);
		
		try {
			List<String> fontFiles = new ArrayList<String>();
			// Skips names containing NUMERALS, the same filter ResultFragment applies to the fonts
			// a score can select.
			for (String f : Arrays.asList(getAssets().list("fonts"))) {
				if (f.contains("NUMERALS"))
					continue;
				fontFiles.add(f);
			}
			questionCount = fontFiles.size();
		} catch (IOException e) {}
				
		setupPager();
	}
	
	@Override
	public void onBackPressed() {
		showExitAd();
	}
	
	private void setupPager() {
		// Maps page index to chosen answer index; answering a page again replaces its earlier
		// entry.
		answers = new HashMap<Integer, Integer>();
		selectQuestions(loadJsonAsset("survey.json"));
		
		viewPager.setAdapter(new SurveyPagerAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
	}
	
    /**
     * Reads the asset in one read of available() bytes and parses it as a JSON array; on any
     * failure it prints the error and returns null.
     */
    public JSONArray loadJsonAsset(String filename) {
        String json = null;
        JSONArray jsonArray = null;
        try {
            InputStream is = getAssets().open(filename);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");
            jsonArray = new JSONArray(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonArray;
    }
	
	// Starts at a question picked by the day of the year and takes questions
	// until they offer at least as many answers as there are fonts
	protected void selectQuestions(JSONArray surveyJson) {
		surveyQuestions = new ArrayList<JSONObject>();
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(System.currentTimeMillis());
		int dayOfYear = date.get(Calendar.DAY_OF_YEAR);
		
		// For example, with 10 questions on day 45 the start is 5, and the loop visits 5 to 9,
		// then wraps to 0 to 4.
		int startIndex = dayOfYear % surveyJson.length();
		int i = 0;
		
		int totalAnswers = 0;

		try {
			// Stops after one full lap or once the answers reach questionCount; with questionCount
			// 8 and three answers per question it takes three questions (3, 6, then 9 answers).
			while ((i < surveyJson.length() && totalAnswers < questionCount)) {
				int index = i + startIndex;
				if (index >= surveyJson.length())
					index -= surveyJson.length();
				
				JSONObject question = surveyJson.getJSONObject(index);
				surveyQuestions.add(question);
				JSONArray answers = question.getJSONArray("answers");
				
				totalAnswers += answers.length();
				
				i++;
			}
		} catch (Exception e) {}
	}
	
	@Override
	public void onAnswered(int answerIndex) {
		// Stored under the current page before moving on, so the key matches the question that was
		// answered.
		answers.put(viewPager.getCurrentItem(), answerIndex);
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		if (resultPage != null)
			resultPage.refreshResult();
	}
	
	@Override
	public int getTotalScore() {
		int score = 0;
		
		// The score is the sum of chosen answer indices; answers 2, 0 and 1 give 3.
		for (int s : answers.values()) {
			score += s;
		}
		
		return score;
	}
	
	@Override
	public void openFontSettings() {
		// Tries two vendor font settings screens in turn, and falls back to the system display
		// settings when starting one throws.
		try {
			Intent intent = new Intent();
			intent.setClassName("com.android.settings", "com.android.settings.flipfont.FontListProgressActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.sec.android.easysettings", "com.sec.android.easysettings.font.FontSetting");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception ex) {
				Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void showExitAd() {
		// The wait dialog stays up until an ad event or the 8 second timer dismisses it.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.survey_wait));
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_survey));
		interstitial.setAdListener(new SurveyAdListener());
		interstitial.loadAd(new AdRequest.Builder().build());
		
		// Finish anyway if the ad does not respond in time
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Skips if the activity has been collected or is already finishing, for example
				// because an ad event finished it first.
				if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())
					return;
				
				if (progressDialog != null)
					progressDialog.dismiss();
				activityRef.get().finish();
			}
		}, 8000);
	}
	
	class SurveyAdListener extends AdListener {
		 
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			
			progressDialog.dismiss();
			
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			}
			
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())
						return;
					
					activityRef.get().finish();
				}
			}, 300);
		}
		
		/**
		 * Failure, leaving the app and closing the ad each end the survey at once.
		 */
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			progressDialog.dismiss();
			finish();
		}
		
		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
			progressDialog.dismiss();
			finish();
		}
		
		@Override
		public void onAdClosed() {
			super.onAdClosed();
			progressDialog.dismiss();
			finish();
		}
	}
	
	private class SurveyPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		public SurveyPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {		
			Fragment page = null;
			
			// Positions below the question count are question pages; the one extra last position
			// is the result page.
			if (position < surveyQuestions.size()) {
				page = QuestionFragment.newInstance(surveyQuestions.get(position));
			} else {			
				page = ResultFragment.newInstance();
				// Kept so later answers can ask the result page to refresh.
				resultPage = (ResultPageListener)page;
			}
			
			return page;
		}

		@Override
		public int getCount() {
			return surveyQuestions.size() + 1;
		}
	}
}

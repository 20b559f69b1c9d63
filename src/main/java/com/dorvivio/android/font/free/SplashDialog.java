/*
 * Shows a full-screen splash dialog that the user cannot cancel at first, while an interstitial ad
 * loads, and closes it when an ad event arrives or a timer runs out. The constructor casts the
 * host activity to FinishCallback and builds the ad. onCreate schedules the ad load, the later
 * cancelable switch and a fallback dismiss on a shared handler. SplashAdListener then shows the ad
 * and dismisses the dialog, and it calls the activity's onFinish when the ad fails or is closed.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvivio.android.font.free.callback.FinishCallback;
import com.dorvivio.android.font.free.emoji.color.ios.R;

public class SplashDialog extends Dialog {

	private Activity activity;
	
	/**
	 * Static, so every instance shares the handler that onCreate creates; SplashAdListener posts
	 * on it, so onCreate must have run before an ad loads.
	 */
	private static Handler handler;
	private FinishCallback finishListener;
	
	private InterstitialAd interstitial;
	
	public SplashDialog(Activity activity, String adUnitId) {
		super (activity, R.style.AppTheme);
		this.activity = activity;
		setCancelable(false);
		
		// The host activity must implement FinishCallback, or this cast throws ClassCastException.
		finishListener = (FinishCallback)activity;
		
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new SplashAdListener());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.activity_splash);
		
		handler = new Handler();
		
		// The ad request starts 200 ms after the layout is set, and the back key stays disabled
		// until the 4000 ms step runs.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (interstitial != null)
					interstitial.loadAd((new AdRequest.Builder()).build());
			}
		}, 200);
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setCancelable(true);
			}
		}, 4000);
		
		// Close the splash screen even if no ad event arrives
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dismiss();
			}
		}, 10000);
	}
	
	class SplashAdListener extends AdListener {
		 
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			}
			
			// Closes the splash 300 ms after show(), leaving the ad on screen.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dismiss();
				}
			}, 300);
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			dismiss();
			
			if (finishListener != null)
				finishListener.onFinish();
		}
		
		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
			dismiss();
		}
		
		@Override
		public void onAdClosed() {
			super.onAdClosed();
			
			dismiss();
			
			if (finishListener != null)
				finishListener.onFinish();
		}
	}	
}

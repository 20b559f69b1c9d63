/*
 * Callback the splash dialog calls when its interstitial fails or closes.
 */
package com.dorvivio.android.font.free.callback;

public interface FinishCallback {
	void onFinish();
}

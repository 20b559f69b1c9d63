/*
 * Calls the survey's question and result pages make on their host activity.
 */
package com.dorvivio.android.font.free.callback;

public interface SurveyCallback {
	void onAnswered(int answerIndex);
	int getTotalScore();
	void openFontSettings();
	void showExitAd();
}

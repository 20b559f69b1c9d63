/*
 * Lets the survey ask the result page to recompute after each answer.
 */
package com.dorvivio.android.font.free.callback;

public interface ResultPageListener {
	void refreshResult();
}

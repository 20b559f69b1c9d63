/*
 * Holds one answer's text for display in a question's answer list.
 */
package com.dorvivio.android.font.free.fragments;

public class AnswerItem {
	
	private String text;
	
	public AnswerItem(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
}

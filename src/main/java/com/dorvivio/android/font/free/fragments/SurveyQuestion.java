/*
 * Parses a survey question's text and answer list from its JSON object.
 */
package com.dorvivio.android.font.free.fragments;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestion {

	private String text;
	private String[] answers;
	private JSONObject json;
	
	public SurveyQuestion(JSONObject srcJson) {
		// On a JSON error the fields set so far keep their values and the rest stay null.
		try {
			text = srcJson.getString("question");
			
			JSONArray answerNode = srcJson.getJSONArray("answers");
			answers = new String[answerNode.length()];
			for (int i=0;i<answerNode.length();i++) {
				answers[i] = answerNode.getString(i);
			}
			
			json = srcJson;
		} catch (JSONException e) {}
	}
	
	public String getText() {
		return text;
	}
	
	public String[] getAnswers() {
		return answers;
	}	
}

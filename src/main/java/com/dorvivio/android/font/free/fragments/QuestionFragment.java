/*
 * Shows one survey question and its answers as a list, and reports the tapped answer's position to
 * the host activity. newInstance stores the question JSON as a string argument and returns the
 * QuestionPageFragment subclass. That subclass inflates the layout, binds questionView and
 * answerList, sets inflater, sends clicks to notifyAnswer and then calls loadQuestion.
 * loadQuestion builds the adapter, parses the argument with SurveyQuestion and fills the list.
 */
package com.dorvivio.android.font.free.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.android.font.free.callback.SurveyCallback;
import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFragment extends Fragment {
	
	LayoutInflater inflater;
	
	protected TextView questionView;
	protected ListView answerList;
	
	private SurveyCallback listener;
	private ArrayAdapter<AnswerItem> adapter;
	
	public static QuestionFragment newInstance(JSONObject json) {
		Bundle args = new Bundle();
		args.putString("Survey_Json", json.toString());
		// Returns the subclass, because this class has no onCreateView or view binding of its own.
		QuestionFragment questionPage = new QuestionPageFragment();
		questionPage.setArguments(args);
		return questionPage;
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
	
	protected void notifyAnswer(int index) {
		if (listener != null)
			listener.onAnswered(index);
	}
	
	protected void loadQuestion() {
		// The adapter must exist before showAnswers adds to it.
		setupAdapter();
		
		String jsonArgs = getArguments().getString("Survey_Json");
		try {
			JSONObject json = new JSONObject(jsonArgs);
			SurveyQuestion question = new SurveyQuestion(json);
			questionView.setText(question.getText());
			
			showAnswers(question.getAnswers());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected void setupAdapter() {
		// Resource id 0 is never used, because getView inflates item_question itself.
		adapter = new ArrayAdapter<AnswerItem>(getActivity(), 0) {
			@Override
			public View getView(int position, View convertView, final ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					// inflater is set by the subclass in onCreate, before any row is drawn.
					convertView = inflater.inflate(R.layout.item_question, null);
					
					holder = new ViewHolder();
					holder.answerText = (TextView)convertView.findViewById(R.id.answer);
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder)convertView.getTag();
				}
				
				AnswerItem answer = getItem(position);
				holder.answerText.setText(answer.getText());
				
				return convertView;
			}
		};
		
		answerList.setAdapter(adapter);
	}
	
	protected void showAnswers(String[] answers) {
		if (adapter != null)
			adapter.clear();
		
		// Each answer's list position equals its index in the JSON array, and that index is what
		// it adds to the score.
		for (String a : answers) {							
			adapter.add(new AnswerItem(a));
		}
		
		adapter.notifyDataSetChanged();
	}
			
	class ViewHolder {
		public TextView answerText;
	}
}

/*
 * Connects QuestionFragment to its layout through the AndroidAnnotations view notifier. onCreate
 * registers this fragment as the view-changed listener and sets inflater. onCreateView inflates
 * fragment_page_question unless the parent already returned a view. onViewCreated then fires
 * onViewChanged, which binds the question text and answer list, sends item clicks to notifyAnswer
 * and loads the question. findViewById reads from the page view, which is kept only between
 * onCreateView and onDestroyView.
 */
package com.dorvivio.android.font.free.fragments;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

public final class QuestionPageFragment extends QuestionFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();
    private View pageView;

    public QuestionPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value saved here is passed back after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.delegate);
        // Registration happens while the delegate is the current notifier, so this listener
        // attaches to the delegate that onViewCreated notifies.
        this.initLayoutInflater(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created and after onDestroyView() clears it.
        return this.pageView != null ? this.pageView.findViewById(id) : null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        this.pageView = super.onCreateView(layoutInflater, container, savedInstanceState);
        if(this.pageView == null) {
            this.pageView = layoutInflater.inflate(R.layout.fragment_page_question, container, false);
        }

        return this.pageView;
    }

    @Override
    public void onDestroyView() {
        this.pageView = null;
        super.onDestroyView();
    }

    private void initLayoutInflater(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is available here because onCreate runs after onAttach.
        this.inflater = ((LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.delegate.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.answerList = (ListView)hasViews.findViewById(R.id.question_list);
        this.questionView = (TextView)hasViews.findViewById(R.id.question);
        // Clicks are set up only if the layout has the list.
        if(this.answerList != null) {
            this.answerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's position is sent as the answer index.
                    QuestionPageFragment.this.notifyAnswer(position);
                }
            });
        }

        // Runs only after both views are bound, because loadQuestion writes to them.
        this.loadQuestion();
    }
}

package com.dorvivio.android.font.free.fragments;

import a.a.a.b.a_2;
import a.a.a.b.b;
import a.a.a.b.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

/**
 * Concrete question page: it binds views once the layout exists, then loads the question.
 */
public final class QuestionPageFragment extends QuestionFragment implements a_2, b {
    private final c delegate = new c();
    private View pageView;

    public QuestionPageFragment() {
    }

    @Override
    public void d(Bundle savedInstanceState) {
        // The value saved here is passed back after super.d returns.
        c previousNotifier = c.a(this.delegate);
        // inflater is set before the superclass runs, so answer rows can be inflated later.
        this.initLayoutInflater(savedInstanceState);
        super.d(savedInstanceState);
        c.a(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created and after n() clears it.
        View v = this.pageView != null ? this.pageView.findViewById(id) : null;
        return v;
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        this.pageView = super.a(layoutInflater, container, savedInstanceState);
        // Inflates fragment_page_question when the superclass supplies no view.
        if(this.pageView == null) {
            this.pageView = layoutInflater.inflate(R.layout.fragment_page_question, container, false);
        }

        return this.pageView;
    }

    @Override
    public void n() {
        this.pageView = null;
        super.n();
    }

    private void initLayoutInflater(Bundle savedInstanceState) {
        c.a((b) this);
        this.inflater = ((LayoutInflater)this.c().getSystemService("layout_inflater"));
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        this.delegate.a((a_2) this);
    }

    @Override
    public void a(a_2 hasViews) {
        this.answerList = (ListView)hasViews.findViewById(R.id.question_list);
        this.questionView = (TextView)hasViews.findViewById(R.id.question);
        if(this.answerList != null) {
            this.answerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    QuestionPageFragment.this.notifyAnswer(position);
                }
            });
        }

        // Runs only after both views are looked up, because loadQuestion writes to them.
        this.loadQuestion();
    }
}

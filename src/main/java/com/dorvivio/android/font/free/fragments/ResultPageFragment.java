/*
 * Connects ResultFragment to its layout and moves its work off the main thread and back. The
 * notifier setup in onCreate lets onViewCreated trigger onViewChanged. onViewChanged binds the
 * result and example text views, sends apply and done to the font settings and exit ad, and loads
 * fonts for the current score. loadFonts reads the assets in a BackgroundExecutor task. showFont,
 * which the parent calls at the end of loading, posts the view updates to a handler on the main
 * looper.
 */
package com.dorvivio.android.font.free.fragments;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

public final class ResultPageFragment extends ResultFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();
    private View pageView;
    
    private Handler handler;

    public ResultPageFragment() {
    	// Tied to the main looper so that showFont can be called from the background task and
    	// still update views.
    	handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value saved here is passed back after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.delegate);
        // Registers while the delegate is the current notifier, so the notify in onViewCreated
        // reaches onViewChanged.
        this.initLayoutInflater(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView.
        return this.pageView != null ? this.pageView.findViewById(id) : null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        this.pageView = super.onCreateView(layoutInflater, container, savedInstanceState);
        if(this.pageView == null) {
            this.pageView = layoutInflater.inflate(R.layout.fragment_page_result, container, false);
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
        this.inflater = ((LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.delegate.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.exampleView = (TextView)hasViews.findViewById(R.id.example);
        this.resultView = (TextView)hasViews.findViewById(R.id.result);
        View v = hasViews.findViewById(R.id.apply);
        if(v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultPageFragment.this.openFontSettings();
                }
            });
        }

        View doneView = hasViews.findViewById(R.id.done);
        if(doneView != null) {
            doneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultPageFragment.this.showExitAd();
                }
            });
        }

        // Loads only after resultView and exampleView are bound, because showFont writes to them.
        this.refreshWithScore();
    }

	// Views are updated on the main thread
	@Override
	public void showFont(final int score) {
		// score is final so the posted runnable can read it when it runs.
		handler.post(new Runnable() {			
			@Override
			public void run() {
    			// Calls the parent's view update directly; calling showFont here would just post
    			// again.
    			ResultPageFragment.super.showFont(score);		
			}
		});			
	}

	// Fonts are loaded as a background task
	@Override
	public void loadFonts(final int score) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// Any throwable is handed to the default uncaught exception handler on the
					// current thread.
					ResultPageFragment.super.loadFonts(score);
				}
				catch(Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}

package com.dorvivio.android.font.free.fragments;

import a.a.a.b.a_2;
import a.a.a.b.b;
import a.a.a.b.c;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

/**
 * Concrete result page: it binds views, wires the apply and done buttons, then computes the
 * result.
 */
public final class ResultPageFragment extends ResultFragment implements a_2, b {
    private final c delegate = new c();
    private View pageView;
    
    private Handler handler;

    public ResultPageFragment() {
    	// The handler uses the main looper, so showFont can be called from any thread.
    	handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void d(Bundle savedInstanceState) {
        // The value saved here is passed back after super.d returns.
        c previousNotifier = c.a(this.delegate);
        this.initLayoutInflater(savedInstanceState);
        super.d(savedInstanceState);
        c.a(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        View v = this.pageView != null ? this.pageView.findViewById(id) : null;
        return v;
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        this.pageView = super.a(layoutInflater, container, savedInstanceState);
        if(this.pageView == null) {
            // Inflates fragment_page_result when the superclass supplies no view.
            this.pageView = layoutInflater.inflate(R.layout.fragment_page_result, container, false);
        }

        return this.pageView;
    }

    @Override
    public void n() {
        // Cleared so that findViewById returns null once the view is gone.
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
        this.exampleView = (TextView)hasViews.findViewById(R.id.example);
        this.resultView = (TextView)hasViews.findViewById(R.id.result);
        View v = hasViews.findViewById(R.id.apply);
        if(v == null) {
        }
        else {
            // Apply opens the device font settings through the host.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultPageFragment.this.openFontSettings();
                }
            });
        }

        View doneView = hasViews.findViewById(R.id.done);
        if(doneView != null) {
            // Done starts the exit ad flow, the same as pressing back.
            doneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultPageFragment.this.showExitAd();
                }
            });
        }

        // The result is computed as soon as the views exist, from the answers given so far.
        this.refreshWithScore();
    }

	// Views are updated on the main thread
	@Override
	public void showFont(final int position) {
		handler.post(new Runnable() {			
			@Override
			public void run() {
    			ResultPageFragment.super.showFont(position);		
			}
		});			
	}

	// Fonts are loaded as a background task
	@Override
	public void loadFonts(final int position) {
		a.a.a.a_2.a_3 r = new a.a.a.a_2.a_3("", 0, "") {
			@Override
			public void a() {
				try {
					// This value is the total score. Any throwable is handed to the default
					// uncaught exception handler on the current thread.
					ResultPageFragment.super.loadFonts(position);
				}
				catch(Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		};

		((a.a.a.a_2) null).a(r);
	}
}

/*
 * Subclass of RateDialogActivity that wraps onCreate in a notifier swap, notifies helper_ after
 * each setContentView, and moves showToast onto the main thread. Unlike the other screens here, it
 * registers no view listener and sets no layout itself, and initState does nothing.
 */
package com.dorvivio.android.font.free;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RateActivity_ extends RateDialogActivity
    implements HasViews
{

    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // helper_ is current only while the base onCreate runs, so any listener registered on the
        // notifier during that call attaches to this instance's notifier.
        OnViewChangedNotifier previousHelper_ = OnViewChangedNotifier.replaceNotifier(helper_);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper_);
    }

    private void initState(Bundle savedInstanceState) {
    }

    // HasViews asks for the plain View form that Activity had before API 26.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View message) {
        super.setContentView(message);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void showToast(final int messageId) {
        // Lets showToast be called from any thread; the base toast runs later on the UI thread
        // with the captured messageId.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                RateActivity_.super.showToast(messageId);
            }
        });
    }

}

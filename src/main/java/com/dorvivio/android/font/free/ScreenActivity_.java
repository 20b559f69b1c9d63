/*
 * Subclass of FontPreviewActivity that binds the preview screen's text views and its one click
 * action. onCreate registers this instance on its own notifier around the base onCreate and then
 * inflates the layout. The setContentView overrides notify that notifier, and its onViewChanged
 * call stores seven TextViews in the base fields and makes taps on upperText call applyNextFont.
 * There is no thread handling here, and intent() returns a builder that launches this class.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScreenActivity_
    extends FontPreviewActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // helper_ must be the current notifier while initInjector registers this activity; the
        // previous notifier is restored right after the base onCreate.
        OnViewChangedNotifier previousHelper_ = OnViewChangedNotifier.replaceNotifier(helper_);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper_);
        // The base onCreate runs with the text fields still null; they are bound only when this
        // call notifies helper_.
        setContentView(R.layout.activity_screen);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // HasViews asks for the plain View form that Activity had before API 26.
    @Override
    public View findViewById(int id) {
        // Each setContentView overload below inflates first and then notifies helper_, so
        // onViewChanged always sees the new hierarchy.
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

    public static ScreenActivity_.ScreenIntentBuilder intent(Context context) {
        return new ScreenActivity_.ScreenIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout has no view with that id.
        bigText2 = ((TextView) hasViews.findViewById(R.id.bigText2));
        medText = ((TextView) hasViews.findViewById(R.id.medText));
        numbersText = ((TextView) hasViews.findViewById(R.id.numbers));
        bigText = ((TextView) hasViews.findViewById(R.id.bigText));
        upperText = ((TextView) hasViews.findViewById(R.id.upper));
        lowerText = ((TextView) hasViews.findViewById(R.id.lower));
        medText2 = ((TextView) hasViews.findViewById(R.id.medText2));
        // Only upperText gets a listener; the other six text views have no listener attached here.
        if (upperText!= null) {
            upperText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ScreenActivity_.this.applyNextFont();
                }

            }
            );
        }
    }

    public static class ScreenIntentBuilder
        extends ActivityIntentBuilder<ScreenActivity_.ScreenIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ScreenIntentBuilder(Context context) {
            super(context, ScreenActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch priority is support fragment (lastOptions dropped), then platform fragment,
            // then an Activity context; a non-Activity context starts with no result, so
            // requestCode is ignored.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

    }

}

/*
 * Subclass of SurveyActivity that binds its pager and starts the survey once the layout exists.
 * onCreate registers this instance on its own notifier and obtains a LayoutInflater before the
 * base onCreate, restores the previous notifier, then inflates the layout. That setContentView
 * notifies helper_, whose onViewChanged stores the ViewPager and calls setupSurvey. intent()
 * returns a builder that launches this class. Unlike its siblings, this class does not override
 * findViewById.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveyActivity_
    extends SurveyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // helper_ is current only while initInjector and the base onCreate run; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousHelper_ = OnViewChangedNotifier.replaceNotifier(helper_);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper_);
        // This call, through the override below, is what triggers setupSurvey, so setupSurvey runs
        // once for every setContentView call.
        setContentView(R.layout.activity_survey);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // inflater is ready during the base onCreate; viewPager is not.
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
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

    public static SurveyActivity_.SurveyIntentBuilder intent(Context context) {
        return new SurveyActivity_.SurveyIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key does not trigger onBackPressed by itself
        if((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // viewPager is null if the layout has no pager id, and setupSurvey is called either way.
        viewPager = ((ViewPager) hasViews.findViewById(R.id.pager));
        setupSurvey();
    }

    public static class SurveyIntentBuilder
        extends ActivityIntentBuilder<SurveyActivity_.SurveyIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SurveyIntentBuilder(Context context) {
            super(context, SurveyActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch priority is support fragment (without lastOptions), then platform fragment,
            // then an Activity context, else a plain start that ignores requestCode.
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

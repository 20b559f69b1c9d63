/*
 * Subclass of SampleActivity that binds the sample list screen's views and routes its events and
 * threads. onCreate registers this instance on a fresh notifier and fetches a LayoutInflater
 * before the base onCreate, then inflates the layout. That triggers onViewChanged, which binds the
 * background, list, ad, edit text and size spinner, attaches the invert, list-item, size and text
 * listeners, and calls setupViews. refreshPreview and showItems are posted to the main thread,
 * loadSafely runs on a background executor, and intent() returns a launch builder.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class SampleActivity_
    extends SampleActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while helper_ is the current notifier; the previous notifier is
        // put back after the base onCreate.
        OnViewChangedNotifier previousHelper_ = OnViewChangedNotifier.replaceNotifier(helper_);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper_);
        // Views are bound only from this call on; during the base onCreate the view fields are
        // null.
        setContentView(R.layout.activity_sample);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the base onCreate can already use inflater, unlike the
        // view fields.
        inflater = (((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)));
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

    public static SampleActivity_.SampleIntentBuilder intent(Context context) {
        return new SampleActivity_.SampleIntentBuilder(context);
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
        // Lookups yield null when the layout lacks an id; listeners are attached only to views
        // that were found.
        backgroundLayout = ((LinearLayout) hasViews.findViewById(R.id.background));
        listView = ((ListView) hasViews.findViewById(R.id.list));
        adView = ((AdView) hasViews.findViewById(R.id.adView));
        editText = ((EditText) hasViews.findViewById(R.id.editText));
        sizeSpinner = ((Spinner) hasViews.findViewById(R.id.sizeSpinner));
        {
            View view = hasViews.findViewById(R.id.invert);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SampleActivity_.this.onInvertClicked();
                    }

                }
                );
            }
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked row's adapter item is cast to String and passed on, so the list
                    // adapter must hold strings.
                    SampleActivity_.this.onItemClicked(((String) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        if (sizeSpinner!= null) {
            sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Passes (false, null) when nothing is selected and (true, item string) on a
                    // selection.
                    SampleActivity_.this.onSizeSelected(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    SampleActivity_.this.onSizeSelected(true, ((String) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        {
            TextView textView = ((TextView) hasViews.findViewById(R.id.editText));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Fires on each change to editText, while the edit is still in progress.
                        SampleActivity_.this.onEditTextChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                );
            }
        }
        // Called last, once all fields and listeners are in place.
        setupViews();
    }

    @Override
    public void refreshPreview() {
        // Posts even when already on the main thread, so the base refresh always runs after the
        // current call stack returns, never inline.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SampleActivity_.super.refreshPreview();
            }
        });

    }

    @Override
    public void showItems(final List<String> items) {
        // The same deferral applies to showItems; the base method receives the list reference that
        // was passed in.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SampleActivity_.super.showItems(items);
            }
        });
    }

    @Override
    public void loadSafely() {
        // The base loadSafely runs as an executor task, and this method returns immediately.
        BackgroundExecutor.execute( new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SampleActivity_.super.loadSafely();
                }
                catch (Throwable throwable) {
                    // Throwables go to the default uncaught-exception handler instead of being
                    // swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    public static class SampleIntentBuilder
        extends ActivityIntentBuilder<SampleActivity_.SampleIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SampleIntentBuilder(Context context) {
            super(context, SampleActivity_.class);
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

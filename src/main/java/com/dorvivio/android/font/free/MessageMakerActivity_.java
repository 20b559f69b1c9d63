/*
 * Subclass of MessageMakerActivity that binds its views and listeners through the
 * AndroidAnnotations notifier and moves two base methods onto other threads. onCreate registers
 * this instance as a view listener, runs the base onCreate, then inflates the layout. Each
 * setContentView override fires onViewChanged, which looks up the widgets, attaches click,
 * selection and text listeners that forward to the base handlers, and ends with setupViews.
 * showItems is posted to the main thread and loadSafely to a background executor, and intent()
 * returns a launch builder.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

public final class MessageMakerActivity_
    extends MessageMakerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; listeners registered while it is the current notifier
     * receive onViewChanged after each setContentView below.
     */
    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes helper_ current so that initInjector registers this activity on it.
        // Restoring the previous notifier afterwards keeps later registrations elsewhere off this
        // one; registering after the restore would attach the listener to the wrong notifier.
        OnViewChangedNotifier previousHelper_ = OnViewChangedNotifier.replaceNotifier(helper_);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper_);
        // Runs after super.onCreate, so the view fields are still null during the base onCreate
        // and are bound only from this call on.
        setContentView(R.layout.activity_message_maker);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // HasViews asks for the plain View form that Activity had before API 26.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Each setContentView overload inflates through Activity and then notifies helper_, which
     * calls onViewChanged to rebind every field to the new hierarchy.
     */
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

    /**
     * Entry point for building an intent that targets this subclass rather than the base activity.
     */
    public static MessageMakerActivity_.MessageMakerIntentBuilder intent(Context context) {
        return new MessageMakerActivity_.MessageMakerIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key does not trigger onBackPressed by itself
        if((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        // The base result is always returned, so the extra back handling above does not consume
        // the key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout has no view with that id; the listener blocks
        // below attach only to views that were found.
        sizeSpinner = ((Spinner) hasViews.findViewById(R.id.sizeSpinner));
        editText = ((EditText) hasViews.findViewById(R.id.editText));
        backgroundView = ((ScrollView) hasViews.findViewById(R.id.background));
        justButton = ((Button) hasViews.findViewById(R.id.textJust));
        adView = ((AdView) hasViews.findViewById(R.id.adView));
        previewText = ((TextView) hasViews.findViewById(R.id.text));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.content));
        fontSpinner = ((Spinner) hasViews.findViewById(R.id.fontSpinner));
        {
            // textColor and share are looked up only to attach listeners and are not kept in
            // fields.
            View view = hasViews.findViewById(R.id.textColor);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageMakerActivity_.this.onTextColorClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageMakerActivity_.this.onShareClicked();
                    }

                }
                );
            }
        }
        // Uses the field bound above instead of a second lookup.
        if (justButton!= null) {
            justButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MessageMakerActivity_.this.onJustifyClicked();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.backgroundColor);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageMakerActivity_.this.onBackgroundColorClicked();
                    }

                }
                );
            }
        }
        if (sizeSpinner!= null) {
            sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // When nothing is selected the base handler gets false and null. A selection
                    // passes true and the adapter item at position i cast to String, so this
                    // adapter must hold strings or the cast throws ClassCastException.
                    MessageMakerActivity_.this.onSizeSelected(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    MessageMakerActivity_.this.onSizeSelected(true, ((String) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        if (fontSpinner!= null) {
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Same contract as the size spinner: (true, item string) on a selection,
                    // (false, null) when nothing is selected.
                    MessageMakerActivity_.this.onFontSelected(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    MessageMakerActivity_.this.onFontSelected(true, ((String) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        {
            // editText is looked up again as a TextView. Only onTextChanged forwards, so the base
            // handler runs on every change, before the edit is finished.
            TextView textView = ((TextView) hasViews.findViewById(R.id.editText));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        MessageMakerActivity_.this.onEditTextChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                );
            }
        }
        {
            // The preview view has its own watcher, so setText calls on it from code also reach
            // onPreviewTextChanged.
            TextView textView = ((TextView) hasViews.findViewById(R.id.text));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        MessageMakerActivity_.this.onPreviewTextChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                );
            }
        }
        // Called last, after every field is bound and every listener attached.
        setupViews();
    }

    @Override
    public void showItems(final List<String> items) {
        // The base showItems runs later on the main thread, not before this method returns, and
        // receives the same list reference that was passed in.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MessageMakerActivity_.super.showItems(items);
            }
        });
    }

    @Override
    public void loadSafely() {
        // The base loadSafely runs as a BackgroundExecutor task, and this method returns at once.
        BackgroundExecutor.execute( new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageMakerActivity_.super.loadSafely();
                }
                catch (Throwable throwable) {
                    // Any Throwable from the base method is handed to the default
                    // uncaught-exception handler rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    public static class MessageMakerIntentBuilder
        extends ActivityIntentBuilder<MessageMakerActivity_.MessageMakerIntentBuilder>
    {

        /**
         * Checked by startForResult before the context; with both null, the builder's context does
         * the launch.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MessageMakerIntentBuilder(Context context) {
            super(context, MessageMakerActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch priority is support fragment, then platform fragment, then an Activity
            // context. The support-fragment branch drops lastOptions. A non-Activity context
            // starts with no result, so requestCode is ignored.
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

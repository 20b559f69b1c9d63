/*
 * Extends MainActivity to bind its ad view and suggestion grid from activity_main. It wires the
 * support and sample buttons, grid taps and the options menu, and starts loading suggestions after
 * binding. onCreate installs a private notifier, registers this activity, fetches the layout
 * inflater, runs the parent's onCreate, restores the notifier and sets the layout, which triggers
 * onViewChanged. Three dialog and ad methods are reposted to the main looper and one runs on
 * BackgroundExecutor, so each returns before the inherited body has run.
 */
package com.dorvivio.android.font.free;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.dorvivio.android.font.free.emoji.color.ios.R;
import com.dorvivio.android.font.free.fragments.SuggestionItem;

import org.json.JSONObject;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(delegate);
    registerCallbacks(savedInstanceState);

    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    setContentView(R.layout.activity_main);
  }

  private void registerCallbacks(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Set before super.onCreate, so the parent's onCreate can already use inflater.
    inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  /**
   * Each overload rebinds, so onViewChanged and loadSuggestions run again whenever the layout
   * changes.
   */
  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    delegate.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    delegate.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    delegate.notifyViewChanged(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
      // Reroutes Back only while SdkVersionHelper.getSdkInt() is below 5, and only on the first
      // event of a press, not on auto-repeats.
      if (SdkVersionHelper.getSdkInt() < 5 &&
        keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
        this.onBackPressed();
      }

    // Still runs after Back is rerouted, so the parent also sees the key event, and its return
    // value is the one returned.
    return super.onKeyDown(keyCode, keyEvent);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    adView = ((AdView) finder.findViewById(R.id.adView));
    gridView = ((GridView) finder.findViewById(R.id.grid));
    View view = finder.findViewById(R.id.support);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          loadPartners();
        }
      });
    }
    view = finder.findViewById(R.id.sample);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          openSample();
        }
      });
    }
    if (gridView != null) {
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The adapter must hold SuggestionItem objects; any other item type makes this cast
            // throw ClassCastException on tap.
            openMarketPage((SuggestionItem) adapterView.getAdapter().getItem(position));
        }
      });
    }
    // Called after adView and gridView are assigned, so the load starts with the views just bound.
    loadSuggestions();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    boolean handled = true;
    // The four known ids return true without calling the parent; any other id returns the parent's
    // result.
    if (id == R.id.action_settings) {
      openSettings();
    } else if (id == R.id.action_message) { openMessageMaker();
    } else if (id == R.id.action_font) { openFontSettings();
    } else if (id == R.id.action_quiz) { openSurvey();
    } else {
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  @Override
  public void showSupportDialog() {
    // Posting lets this be called from any thread; the dialog is shown later on the UI thread.
    handler.post(new Runnable() {


      @Override
      public void run() {
        MainActivity_ .super.showSupportDialog();
      }

    });
  }

  @Override
  public void showHouseAd(final JSONObject ad) {
    // The ad object is captured by the runnable, so showHouseAd receives the same reference once
    // the post runs.
    handler.post(new Runnable() {


      @Override
      public void run() {
        MainActivity_ .super.showHouseAd(ad);
      }

    });
  }

  @Override
  public void showSettingsDialog() {
    handler.post(new Runnable() {


      @Override
      public void run() {
        MainActivity_ .super.showSettingsDialog();
      }

    });
  }

  @Override
  public void showHouseAdWhenReady(final JSONObject ad) {
    // The inherited body runs on an executor thread, and any Throwable is passed to the default
    // uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          MainActivity_ .super.showHouseAdWhenReady(ad);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

}

/*
 * Extends CustomAdActivity to fill its ad fields from intent extras and to bind its views and
 * click handlers once activity_custom is set. onCreate installs a private OnViewChangedNotifier,
 * registers this activity on it and reads the extras. It then runs the parent's onCreate, restores
 * the previous notifier and sets the layout; each setContentView overload fires the notifier,
 * which calls onViewChanged. The nested IntentBuilder writes the same four extra keys that
 * readIntentExtras reads, so a key renamed in one place must be renamed in the other.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class CustomAdActivity_
    extends CustomAdActivity
    implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in setup goes to whichever notifier is current, so it must happen between this
    // swap and the restore below. Otherwise the listener would attach to the previous notifier and
    // onViewChanged would not run for this activity.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(delegate);
    // Extras are read before super.onCreate, so the parent's onCreate already sees imageUrl, asin,
    // packageName and backgroundColor.
    setup(savedInstanceState);

    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // This runs after the swap, so onViewChanged fires through notifyViewChanged once the layout
    // exists.
    setContentView(R.layout.activity_custom);
  }

  private void setup(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  // HasViews asks for the plain View form that Activity had before API 26.
  @Override
  public View findViewById(int id) {
    return super.findViewById(id);
  }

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

  public static IntentBuilder intent(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Fields are assigned even when a lookup returns null; only the listener wiring below checks
    // for null before use.
    backgroundLayout = ((RelativeLayout) finder.findViewById(R.id.layout));
    productImage = ((NetworkImageView) finder.findViewById(R.id.ad));
    placeholderImage = ((ImageView) finder.findViewById(R.id.image));
    if (placeholderImage != null) {
      placeholderImage.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onOpenClicked();
        }
      });
    }
    if (productImage != null) {
      productImage.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          openStorePage();
        }
      });
    }
    // The close view is kept only as a local, since nothing but its click handler uses it.
    View view = finder.findViewById(R.id.close);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          closeScreen();
        }
      });
    }
    // Runs last so that applyAppearance sees every field bound above.
    applyAppearance();
  }

  /**
   * Only keys that are present overwrite their field. A missing key leaves the earlier value,
   * whether that is the field's default or a value read from a previous intent.
   */
  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras!= null) {
      if (extras.containsKey("imageUrl")) {
        imageUrl = extras.getString("imageUrl");
      }
      if (extras.containsKey("amazonAsin")) {
        asin = extras.getString("amazonAsin");
      }
      if (extras.containsKey("packageName")) {
        packageName = extras.getString("packageName");
      }
      if (extras.containsKey("backgroundColor")) {
        backgroundColor = extras.getString("backgroundColor");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads extras so the fields follow the new intent; by the rule in readIntentExtras, keys
    // absent from the new intent keep their old values.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<IntentBuilder>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, CustomAdActivity_.class);
    }

    /**
     * Tries a support fragment first, then a framework fragment, then an Activity context. A plain
     * Context cannot receive a result, so the last branch starts the activity normally and
     * requestCode is dropped.
     */
    @Override
    public void startForResult(int requestCode) {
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

    public CustomAdActivity_.IntentBuilder image(String imageUrl){
      return super.extra("imageUrl", imageUrl);
    }
    public CustomAdActivity_.IntentBuilder asin(String amazonAsin){
      return super.extra("amazonAsin", amazonAsin);
    }
    public CustomAdActivity_.IntentBuilder packageName(String packageName){
      return super.extra("packageName", packageName);
    }
    public CustomAdActivity_.IntentBuilder background(String backgroundColor){
      return super.extra("backgroundColor", backgroundColor);
    }

  }

}

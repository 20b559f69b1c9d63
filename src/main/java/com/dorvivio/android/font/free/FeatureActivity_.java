/*
 * Extends FontShareActivity to bind its preview text and share layout from activity_feature, and
 * routes three taps to its methods: the outer layout cycles the font, the button shares an image
 * and iconText1 enlarges the text. onCreate swaps in a private notifier, registers this activity
 * on it, runs the parent's onCreate and restores the previous notifier before setting the layout.
 * Each setContentView overload then calls onViewChanged through that notifier. IntentBuilder
 * starts this class and adds no extras of its own.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class FeatureActivity_
    extends FontShareActivity
    implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(delegate);
    // Must run while the private notifier is current, because registration attaches to the current
    // notifier; after the restore below it would attach elsewhere.
    registerCallbacks(savedInstanceState);

    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Set after the swap, so onViewChanged fires through delegate.notifyViewChanged.
    setContentView(R.layout.activity_feature);
  }

  private void registerCallbacks(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    // Both fields stay null if the layout lacks the id; only the views that get listeners are
    // null-checked.
    previewText = ((TextView) finder.findViewById(R.id.featureText));
    shareLayout = ((LinearLayout) finder.findViewById(R.id.content));
    // One local is reused for each clickable view that needs no field of its own.
    View view = finder.findViewById(R.id.layout);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          cycleFont();
        }
      });
    }
    view = finder.findViewById(R.id.button);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          shareImage();
        }
      });
    }
    view = finder.findViewById(R.id.iconText1);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          increaseTextSize();
        }
      });
    }
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<IntentBuilder>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, FeatureActivity_.class);
    }

    /**
     * Picks the first available launcher in this order: support fragment, framework fragment,
     * Activity. For any other Context the activity starts without a result, and requestCode is
     * ignored.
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

  }

}

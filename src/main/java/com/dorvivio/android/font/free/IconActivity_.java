/*
 * Extends IconActivity so that, once activity_icon is set, its fields are bound and taps are
 * routed. Each of the three texts enlarges itself, the icon layout scrolls, the button shares the
 * icon and the outer layout cycles the font. onCreate installs a private notifier, registers this
 * activity on it, runs the parent's onCreate, restores the previous notifier and sets the layout;
 * setting the layout fires onViewChanged through setContentView. IntentBuilder launches this class
 * with no extras.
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

/**
 * Binds IconActivity's three icon texts, icon layout and buttons to activity_icon.
 */
public final class IconActivity_
    extends IconActivity
    implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerCallbacks must run before the restore, because registration attaches to whichever
    // notifier is current at that moment.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(delegate);
    registerCallbacks(savedInstanceState);

    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Called after the restore, so its notifyViewChanged still goes through the private delegate
    // on which this activity was registered.
    setContentView(R.layout.activity_icon);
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
    // All four fields are bound before any listener is set, and a field left null simply gets no
    // handler.
    thirdText = ((TextView) finder.findViewById(R.id.iconText3));
    iconLayout = ((LinearLayout) finder.findViewById(R.id.content));
    firstText = ((TextView) finder.findViewById(R.id.iconText1));
    secondText = ((TextView) finder.findViewById(R.id.iconText2));
    if (firstText != null) {
      firstText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          increaseFirstTextSize();
        }
      });
    }
    View view = finder.findViewById(R.id.button);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          shareIcon();
        }
      });
    }
    // iconLayout is the content view. Taps on it scroll, while font cycling is bound to the
    // separate outer layout view further down.
    if (iconLayout != null) {
      iconLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          scrollLayout();
        }
      });
    }
    if (thirdText != null) {
      thirdText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          increaseThirdTextSize();
        }
      });
    }
    if (secondText != null) {
      secondText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          increaseSecondTextSize();
        }
      });
    }
    view = finder.findViewById(R.id.layout);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          cycleFont();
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
      super(context, IconActivity_.class);
    }

    /**
     * Order is support fragment, framework fragment, Activity, then a bare Context. In the last
     * case startActivity is used and requestCode has no effect.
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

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

import codegen.runtime.api.builder.BaseBuilder;
import codegen.runtime.api.view.BindListener;
import codegen.runtime.api.view.CallbackRegistry;
import codegen.runtime.api.view.ViewFinder;

/**
 * Binds FontPreviewActivity2's three icon texts, icon layout and buttons to activity_icon.
 */
public final class IconActivity_
    extends FontPreviewActivity2
    implements ViewFinder, BindListener
{

  private final CallbackRegistry delegate = new CallbackRegistry();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration happens inside the swapped registry so it lands in this instance's delegate.
    // The previous registry is restored once super.onCreate returns.
    CallbackRegistry previous = CallbackRegistry.swapRegistry(delegate);
    registerCallbacks(savedInstanceState);

    super.onCreate(savedInstanceState);
    CallbackRegistry.swapRegistry(previous);
    // Inflated after the registry is restored, and bound through the delegate by the override
    // below.
    setContentView(R.layout.activity_icon);
  }

  private void registerCallbacks(Bundle savedInstanceState) {
    CallbackRegistry.register(this);
  }

  /**
   * Each overload rebinds, so replacing the layout refreshes every view field.
   */
  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    delegate.bind(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    delegate.bind(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    delegate.bind(this);
  }

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void bindViews(ViewFinder finder) {
    // A view whose id is not found stays null, and no listener is set on it.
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
    // The content layout and R.id.layout carry separate handlers: one scrolls and the other cycles
    // the font.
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
      extends BaseBuilder<IntentBuilder>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, IconActivity_.class);
    }

    /**
     * Checks the support fragment, then the framework fragment, then an Activity context.
     * Otherwise it starts without a result and drops requestCode.
     */
    @Override
    public void startForResult(int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, options);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, options);
          } else {
            context.startActivity(intent, options);
          }
        }
      }
    }

  }

}

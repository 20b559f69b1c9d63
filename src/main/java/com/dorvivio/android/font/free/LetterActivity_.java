/*
 * Extends EmojiBrowserActivity to bind the character input, the decimal and hex index texts, the
 * font name and the character preview from activity_letter. It also routes taps: the button saves
 * the character image, the outer layout cycles the font and the letter layout advances the
 * character. Two inherited methods are moved onto other threads: saveCharImage is posted to the
 * main looper, and delayThenSave runs on BackgroundExecutor. Both overrides return before the
 * inherited body runs, so callers cannot rely on its effects having happened on return.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class LetterActivity_
    extends EmojiBrowserActivity
    implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

  /**
   * Bound to the main looper, so posted work runs on the UI thread whichever thread creates the
   * handler or posts to it.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerCallbacks must run between this swap and the restore, because registration attaches
    // to the current notifier.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(delegate);
    registerCallbacks(savedInstanceState);

    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    setContentView(R.layout.activity_letter);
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
    charInput = ((EditText) finder.findViewById(R.id.char_int));
    decimalText = ((TextView) finder.findViewById(R.id.index_int));
    fontNameText = ((TextView) finder.findViewById(R.id.font));
    charPreview = ((TextView) finder.findViewById(R.id.letterText));
    hexText = ((TextView) finder.findViewById(R.id.index_hex));
    // Clicking the button goes through the saveCharImage override below, so the save is queued on
    // the main thread rather than run inline.
    View view = finder.findViewById(R.id.button);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          saveCharImage();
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
    view = finder.findViewById(R.id.letterLayout);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          advanceChar();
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
      super(context, LetterActivity_.class);
    }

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

  @Override
  public void saveCharImage() {
    // Even a call from the main thread is deferred to a later pass of the message loop; the call
    // returns at once.
    mainHandler.post(new Runnable() {


      @Override
      public void run() {
        LetterActivity_ .super.saveCharImage();
      }

    });
  }

  @Override
  public void delayThenSave() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          // The inherited method runs on an executor thread, not on the UI thread.
          LetterActivity_ .super.delayThenSave();
        } catch (Throwable e) {
          // Any Throwable, including errors, is handed to the default uncaught-exception handler
          // instead of ending inside the executor task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

}

package com.melnolor.firestream.streamcore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Edit text that forwards key events to a listener before the IME handles them.
 */
public final class ChatEditText extends AppCompatEditText {
  private KeyImeChangeListener keyImeListener;

  /**
   * Listener notified of key events before the IME handles them.
   */
  public interface KeyImeChangeListener {
    void onKeyImeEvent(int keyCode, KeyEvent event);
  }

  /**
   * Constructor for Creating {@link ChatEditText}.
   */
  public ChatEditText(Context context, AttributeSet attrs) {
    // Both arguments must be non-null or the checks below throw, so attrs cannot be null here.
    super(context, attrs);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(attrs, "attrs");
    viewCache = new LinkedHashMap<Integer, View>();
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    if (keyImeListener != null) {
      keyImeListener.onKeyImeEvent(keyCode, event);
    }
    // Returning false leaves the event unconsumed, so normal IME and view handling still run after
    // the listener sees it.
    return false;
  }

  public final void setKeyImeChangeListener(KeyImeChangeListener listener) {
    // Null is rejected, so a listener can be replaced but not cleared.
    Intrinsics.checkNotNullParameter(listener, "listener");
    keyImeListener = listener;
  }

  public Map<Integer, View> viewCache;
}

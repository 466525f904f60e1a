/*
 * Abstract binding base for a tips view. It holds one text view, passed in by the constructor of a
 * subclass and stored once in a final field.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewTipsBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageView;

  protected ViewTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageView = messageView;
  }
}

/*
 * Data-binding holder for the home fragment layout. It keeps four text views, rtView, lcView,
 * tsView and recorderView, as final fields set once by the constructor, with no layout variables.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView rtView;

  @NonNull
  public final TextView lcView;

  @NonNull
  public final TextView tsView;

  @NonNull
  public final TextView recorderView;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView rtView, TextView lcView, TextView tsView, TextView recorderView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rtView = rtView;
    this.lcView = lcView;
    this.tsView = tsView;
    this.recorderView = recorderView;
  }
}

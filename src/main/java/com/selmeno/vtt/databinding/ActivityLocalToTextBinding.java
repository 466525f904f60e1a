/*
 * Data-binding holder for the local-file-to-text screen. It exposes the toolbar, the pick button
 * and the convert and copy text views as final fields. A generated subclass's constructor sets
 * these once, and no layout variables are declared.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLocalToTextBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button pickView;

  @NonNull
  public final TextView convertView;

  @NonNull
  public final TextView copyView;

  protected ActivityLocalToTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, Button pickView, TextView convertView, TextView copyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.pickView = pickView;
    this.convertView = convertView;
    this.copyView = copyView;
  }
}

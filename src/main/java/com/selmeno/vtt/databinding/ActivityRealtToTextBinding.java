/*
 * Data-binding holder for the real-time-to-text screen layout. It holds the toolbar, the convert,
 * copy and state text views, a HoloView and the record button. The fields are final and are
 * assigned once from the views passed to the constructor; no layout variables are declared.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.selmeno.vtt.widget.HoloView;

public abstract class ActivityRealtToTextBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView convertView;

  @NonNull
  public final TextView copyView;

  @NonNull
  public final TextView stateView;

  @NonNull
  public final HoloView holoView;

  @NonNull
  public final Button recordView;

  /**
   * The argument order must match the order in which the generated subclass passes views from its
   * bindings array.
   */
  protected ActivityRealtToTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, TextView convertView, TextView copyView, TextView stateView, HoloView holoView, Button recordView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.convertView = convertView;
    this.copyView = copyView;
    this.stateView = stateView;
    this.holoView = holoView;
    this.recordView = recordView;
  }
}

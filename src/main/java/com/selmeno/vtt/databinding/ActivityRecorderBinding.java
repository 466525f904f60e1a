/*
 * Data-binding holder for the recorder screen. It holds the toolbar, the time and state text
 * views, a HoloView and an ImageView for the record control as final fields. The fields are set
 * once from the constructor arguments, and no layout variables are declared.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.selmeno.vtt.widget.HoloView;

public abstract class ActivityRecorderBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView stateView;

  @NonNull
  public final HoloView holoView;

  @NonNull
  public final ImageView recordView;

  /**
   * Views arrive in the order the generated subclass reads them from its bindings array.
   */
  protected ActivityRecorderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, TextView timeView, TextView stateView, HoloView holoView, ImageView recordView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.timeView = timeView;
    this.stateView = stateView;
    this.holoView = holoView;
    this.recordView = recordView;
  }
}

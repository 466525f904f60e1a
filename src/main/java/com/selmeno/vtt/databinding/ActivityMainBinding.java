/*
 * Data-binding holder for the main screen. It holds a FrameLayout container plus the homeView,
 * libraryView and myView text views, each assigned once in the constructor from views found by a
 * generated subclass. No layout variables are declared.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView homeView;

  @NonNull
  public final TextView libraryView;

  @NonNull
  public final TextView myView;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TextView homeView, TextView libraryView, TextView myView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.homeView = homeView;
    this.libraryView = libraryView;
    this.myView = myView;
  }
}

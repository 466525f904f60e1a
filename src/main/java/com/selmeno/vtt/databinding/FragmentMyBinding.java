/*
 * Data-binding holder for the "my" fragment. It holds three text views, serviceView, privacyView
 * and infoView, assigned once in the constructor, with no layout variables.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentMyBinding extends ViewDataBinding {
  @NonNull
  public final TextView serviceView;

  @NonNull
  public final TextView privacyView;

  @NonNull
  public final TextView infoView;

  protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView serviceView, TextView privacyView, TextView infoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serviceView = serviceView;
    this.privacyView = privacyView;
    this.infoView = infoView;
  }
}

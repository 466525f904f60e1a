/*
 * Data-binding holder for the library fragment. It holds the RecyclerView for the file list and a
 * player area: a LinearLayout containing a play ImageView, a name TextView and a SeekBar. All
 * fields are final and non-null, assigned once by the constructor.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentLibraryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout playerView;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final SeekBar seekbarView;

  /**
   * The argument order must match the casts from the bindings array in the generated subclass.
   */
  protected FragmentLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, LinearLayout playerView, ImageView playView, TextView nameView, SeekBar seekbarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.playerView = playerView;
    this.playView = playView;
    this.nameView = nameView;
    this.seekbarView = seekbarView;
  }
}

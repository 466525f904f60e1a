/*
 * Data-binding holder for one row of the library list. It keeps five text views for type, name,
 * date, size and duration, plus a bindable AudioFile. The subclass draws the row from that file
 * whenever it changes.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selmeno.vtt.database.bean.AudioFile;

public abstract class ItemLibraryFileBinding extends ViewDataBinding {
  @NonNull
  public final TextView typeView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView sizeView;

  @NonNull
  public final TextView timeView;

  /**
   * The last AudioFile given to setFile; it stays null until setFile is called.
   */
  @Bindable
  protected AudioFile mFile;

  protected ItemLibraryFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView typeView, TextView nameView, TextView dateView, TextView sizeView, TextView timeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.typeView = typeView;
    this.nameView = nameView;
    this.dateView = dateView;
    this.sizeView = sizeView;
    this.timeView = timeView;
  }

  /**
   * The generated subclass stores the file, marks it dirty and schedules a rebind.
   */
  public abstract void setFile(@Nullable AudioFile file);

  @Nullable
  public AudioFile getFile() {
    return mFile;
  }
}

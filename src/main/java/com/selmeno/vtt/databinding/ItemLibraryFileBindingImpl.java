/*
 * Concrete binding for a library list row. setFile (or setVariable with BR.file) stores the
 * AudioFile, sets a dirty bit and requests a rebind. executeBindings then copies the file's name,
 * date, size and time into the text views. It also sets the type label and background through
 * CustomBindingAdapter.
 */
package com.selmeno.vtt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selmeno.vtt.BR;
import com.selmeno.vtt.R;
import com.selmeno.vtt.binding.CustomBindingAdapter;
import com.selmeno.vtt.database.bean.AudioFile;

public class ItemLibraryFileBindingImpl extends ItemLibraryFileBinding {
  /**
   * View ids take slots 1 to 5 after the root's slot 0, so mapBindings asks for 6 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.type_view, 1);
    sViewsWithIds.put(R.id.name_view, 2);
    sViewsWithIds.put(R.id.date_view, 3);
    sViewsWithIds.put(R.id.size_view, 4);
    sViewsWithIds.put(R.id.time_view, 5);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemLibraryFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ItemLibraryFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 marks a full invalidation and bit 0x1 a new file, so the 0x3 mask in
      // executeBindings reacts to either one.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.file is accepted; the value is cast to AudioFile, so a value of another type throws
    // ClassCastException.
    if (BR.file == variableId) {
      setFile((AudioFile) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setFile(@Nullable AudioFile file) {
    this.mFile = file;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.file);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a setFile arriving during binding
      // marks a fresh pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AudioFile file = mFile;
    // Example: after construction the flags are 0x2 and mFile is null, so nothing is drawn;
    // setFile then sets 0x1, and the next pass fills all five views. Setting null leaves the views
    // showing the previous file's text.
    if ((dirtyFlags & 0x3L) != 0 && file != null) {
      nameView.setText(file.getName());
      dateView.setText(file.getDate());
      sizeView.setText(file.getSize());
      timeView.setText(file.getTime());
      CustomBindingAdapter.setFileTypeTextAndBackground(typeView, file.getType());
    }
  }
}

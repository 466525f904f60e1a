/*
 * Concrete binding for the library fragment layout, with no variables. mapBindings gathers the
 * five listed views, and the private constructor casts them into the parent's fields. It then tags
 * the root and requests one rebind. Each rebind only clears the dirty flag, because nothing in the
 * layout is bound to data.
 */
package com.selmeno.vtt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeno.vtt.R;

public class FragmentLibraryBindingImpl extends FragmentLibraryBinding {
  /**
   * View ids map to slots 1 to 5, with slot 0 kept for the root, so mapBindings asks for 6 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.recycler_view, 1);
    sViewsWithIds.put(R.id.player_view, 2);
    sViewsWithIds.put(R.id.play_view, 3);
    sViewsWithIds.put(R.id.name_view, 4);
    sViewsWithIds.put(R.id.seekbar_view, 5);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1, so one rebind is
   * pending.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentLibraryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private FragmentLibraryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (RecyclerView) bindings[1],
        (LinearLayout) bindings[2],
        (ImageView) bindings[3],
        (TextView) bindings[4],
        (SeekBar) bindings[5]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
    // No variables are declared, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the pending state under the lock; there are no expressions to evaluate.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

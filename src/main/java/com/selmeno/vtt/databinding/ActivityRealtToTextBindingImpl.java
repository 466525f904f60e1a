/*
 * Concrete binding for the real-time-to-text layout, with no variables. mapBindings collects the
 * six listed views into an array, and the private constructor casts them in order into the
 * parent's fields. It then tags the root and calls invalidateAll, so one rebind is pending. That
 * rebind does nothing except clear the flag.
 */
package com.selmeno.vtt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.selmeno.vtt.R;
import com.selmeno.vtt.widget.HoloView;

public class ActivityRealtToTextBindingImpl extends ActivityRealtToTextBinding {
  /**
   * Six view ids map to slots 1 to 6. Slot 0 is kept for the root, which is why mapBindings asks
   * for 7 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.convert_view, 2);
    sViewsWithIds.put(R.id.copy_view, 3);
    sViewsWithIds.put(R.id.state_view, 4);
    sViewsWithIds.put(R.id.holo_view, 5);
    sViewsWithIds.put(R.id.record_view, 6);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1, which
   * hasPendingBindings reports as pending.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityRealtToTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ActivityRealtToTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (Toolbar) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (HoloView) bindings[5],
        (Button) bindings[6]);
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no variables to apply, binding only clears the flag, under the same lock that
    // hasPendingBindings reads.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

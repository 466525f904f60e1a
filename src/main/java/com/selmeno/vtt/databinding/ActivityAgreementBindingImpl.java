/*
 * Concrete binding for the agreement layout, with no variables. The static id table tells
 * mapBindings which views to capture. The private constructor casts those views into the parent's
 * fields, tags the root and schedules one rebind. That rebind only clears the dirty flag.
 */
package com.selmeno.vtt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.selmeno.vtt.R;

public class ActivityAgreementBindingImpl extends ActivityAgreementBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the three views
   * take slots 1 to 3 and mapBindings is asked for 4 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.title_view, 2);
    sViewsWithIds.put(R.id.web_view, 3);
  }

  /**
   * Starts with all bits set; invalidateAll in the constructor then narrows it to 0x1, one pending
   * rebind.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityAgreementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivityAgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (Toolbar) bindings[1],
        (TextView) bindings[2],
        (WebView) bindings[3]);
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
    // The layout has no variables, so every id is rejected with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

/*
 * Data-binding holder for the text-to-speech screen. It exposes the toolbar, the text input field
 * and the speak button as final fields. These are assigned once through the constructor, and no
 * layout variables are declared.
 */
package com.selmeno.vtt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTextToSpeechBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText inputView;

  @NonNull
  public final Button speakView;

  protected ActivityTextToSpeechBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, EditText inputView, Button speakView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.inputView = inputView;
    this.speakView = speakView;
  }
}
